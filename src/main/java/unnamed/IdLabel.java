/*
 * Captures an Entry's id and name at construction in final fields.
 */
package unnamed;

public final class IdLabel implements Identified {

	private final int id;
	private final String name;

	public IdLabel(final Entry entry) {
		id = entry.getId();
		name = entry.getName();
	}

}
