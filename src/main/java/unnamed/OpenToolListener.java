/*
 * Creates a new ToolWindow on every click and keeps no reference to it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Opens the tool window. */
final class OpenToolListener implements ActionListener
{
	@Override
	public final void actionPerformed(ActionEvent ev)
	{
		ToolWindow gp= new ToolWindow();
		
	}
}
