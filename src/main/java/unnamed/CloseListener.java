/*
 * Disposes the owning duplicate-removal frame on each action, which matches the frame's own
 * DISPOSE_ON_CLOSE window closing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the duplicate-removal window. */
final class CloseListener implements ActionListener
{
	private DuplicateRemoval owner;

	CloseListener(DuplicateRemoval owner)
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent ev)
	{
		owner.dispose();
	}
}
