/*
 * Mirrors the Filter-by-ZZ radio button into the owner's filterZz flag: true on SELECTED and false
 * on DESELECTED.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Listens for Filter-by-ZZ checkbox changes. */
final class FilterZzListener implements ItemListener
{
	private DuplicateRemoval owner;

	FilterZzListener(DuplicateRemoval owner)
	{
		this.owner = owner;
	}

	@Override
	public final void itemStateChanged(ItemEvent ev)
	{
		int cmd = ev.getStateChange();
		if (cmd == ItemEvent.SELECTED) {
			owner.filterZz = true;
		} else if (cmd == ItemEvent.DESELECTED) {
			owner.filterZz = false;
		}
	}
}
