/*
 * Mirrors the DOI-export radio button into the owner's exportDoi flag: true on SELECTED and false
 * on DESELECTED.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Listens for DOI export checkbox changes. */
final class ExportDoiListener implements ItemListener
{
	private DuplicateRemoval owner;

	ExportDoiListener(DuplicateRemoval owner)
	{
		this.owner = owner;
	}

	@Override
	public final void itemStateChanged(ItemEvent ev)
	{
		int cmd = ev.getStateChange();
		if (cmd == ItemEvent.SELECTED) {
			owner.exportDoi = true;
		} else if (cmd == ItemEvent.DESELECTED) {
			owner.exportDoi = false;
		}
	}
}
