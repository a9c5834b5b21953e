/*
 * Mirrors typed text from the configuration form back into its owning ConfigView as the user
 * edits. Each insert, removal or attribute change on a watched document reruns the same lookup.
 * The document's whole text is read, its "name" property picks which ConfigView field and
 * values-map entry to overwrite, and documents without a name are ignored. The listener writes
 * into the ConfigView's fields and its values map, so that map must exist before listeners are
 * attached.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

final class ConfigFieldListener implements DocumentListener {
	/**
	 * The view whose string fields and values map are overwritten; set once by the constructor.
	 */
	private ConfigView owner;

	ConfigFieldListener(ConfigView view) {
		this.owner = view;
	}

	// Gives notification that there was a style change to the document.
	@Override
	public final void changedUpdate(DocumentEvent e) {
		updateValue(e);
	}

	// Gives notification that there has been an insert into the document.
	@Override
	public final void insertUpdate(DocumentEvent e) {
		updateValue(e);
	}

	// Gives notification that changes have been removed from the document.
	@Override
	public final void removeUpdate(DocumentEvent e) {
		updateValue(e);
	}

	/**
	 * Example: typing "7" into an empty field named "LookBackTime" sets owner.lookBackYears to "7"
	 * and puts "LookBackTime" → "7" into owner.values. A name matching none of the six branches
	 * changes nothing.
	 */
	private void updateValue(DocumentEvent e) {
		Document d = e.getDocument();
		String result = null;

		try {
			int length = d.getLength();

			// The text is read whole on every event, so a removal stores what remains, down to ""
			// for an emptied field.
			result = d.getText(0, length);
			String name = (String) d.getProperty("name");

			if (name == null) {
				return;
			}

			if (name.equals("LookBackTime")) {
				owner.lookBackYears = result;
				owner.values.put("LookBackTime", owner.lookBackYears);
			}

			if (name.equals("MaxLinksToRetain")) {
				owner.linkRetainingValue = result;
				owner.values.put("MaxLinksToRetain", owner.linkRetainingValue);
			}

			if (name.equals("MaxLinksPerNode")) {
				owner.maxLinksPerNodeValue = result;
				owner.values.put("MaxLinksPerNode", owner.maxLinksPerNodeValue);
			}

			if (name.equals("minimumThresholdValue")) {
				owner.thresholdValue = result;
				owner.values.put("minimumThresholdValue", owner.thresholdValue);
			}

			if (name.equals("LinkWeightModificationRate")) {
				owner.linkWeightRateValue = result;
				owner.values.put("LinkWeightModificationRate", owner.linkWeightRateValue);
			}
			
			if (name.equals("FilterByIntrinsicCitations")) {
				owner.filterValue = result;
				owner.values.put("FilterByIntrinsicCitations", owner.filterValue);
			}

		} catch (Exception ex) {
			// Failures from getText, or from a "name" property that is not a String, are only
			// printed, and the owner keeps what the last successful event wrote.
			System.err.println("ConfigView(82): " + ex.getMessage());
		}

		return;
	}
}
