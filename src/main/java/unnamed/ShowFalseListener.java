/*
 * Asks the owner view to compare keywords with false, the counterpart of the button that passes
 * true.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows untagged keywords. */
final class ShowFalseListener implements ActionListener
{
	private DatabaseView owner;

	ShowFalseListener(DatabaseView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent ev)
	{
		owner.compareKeywords(false);
	}
}
