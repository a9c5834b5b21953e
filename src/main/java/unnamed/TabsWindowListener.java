/*
 * Disposes the tab pane's frame when its window is closing. The frame field stays set, so later
 * setVisible calls reuse that frame.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * the listener for the window of the tabs
 * 
 *
 */
final class TabsWindowListener extends WindowAdapter
{
	private DataSourceTabs t;

	TabsWindowListener(DataSourceTabs dataSourceTabs)
	{
		this.t = dataSourceTabs;
	}

	@Override
	public final void windowClosing(WindowEvent e)
	{
		if (this.t.frame != null)
		{
			this.t.frame.dispose();
		}
	}
}
