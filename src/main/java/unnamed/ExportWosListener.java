/*
 * Mirrors the WoS-export radio button into the owner's exportWos flag: true on SELECTED and false
 * on DESELECTED.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Listens for WoS export checkbox changes. */
final class ExportWosListener implements ItemListener
{
	private DuplicateRemoval owner;

	ExportWosListener(DuplicateRemoval owner)
	{
		this.owner = owner;
	}

	@Override
	public final void itemStateChanged(ItemEvent ev)
	{
		int cmd = ev.getStateChange();
		if (cmd == ItemEvent.SELECTED) {
			owner.exportWos = true;
		} else if (cmd == ItemEvent.DESELECTED) {
			owner.exportWos = false;
		}
	}
}
