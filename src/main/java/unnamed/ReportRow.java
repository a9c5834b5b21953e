/*
 * Row built from a BaseRecord, keeping the string form of its name, the name's name field, its
 * kind and the record itself.
 */
package unnamed;

final class ReportRow implements Row {

	static {
		new ReportFormatter();
	}

	private final String title;
	private final Mode group;
    private final String label;
	private final BaseRecord source;


	ReportRow(final BaseRecord record) {
		title = record.name.toString();
		group = record.kind;
		label = record.name.name;
		source = record;
	}


}
