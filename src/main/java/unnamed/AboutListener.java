/*
 * Handles the action by constructing a new AboutDialog; it keeps no state of its own.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AboutListener implements ActionListener
{	@Override
	public final void actionPerformed(ActionEvent e)
	{	new AboutDialog();
	}
}
