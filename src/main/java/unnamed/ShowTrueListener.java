/*
 * Asks the owner view to compare keywords with true, the counterpart of the button that passes
 * false.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows tagged keywords. */
final class ShowTrueListener implements ActionListener
{
	private DatabaseView owner;

	ShowTrueListener(DatabaseView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent ev)
	{
		owner.compareKeywords(true);
	}
}
