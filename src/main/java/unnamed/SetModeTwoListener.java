/*
 * Switches the graph view to mode 2 by calling setMode(2) on the frame's graph panel whenever the
 * action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetModeTwoListener implements ActionListener
{	private ClusterFrame panel;

	SetModeTwoListener(ClusterFrame clusterFrame)
	//constructor that sets the ClusterFrame panel
	{	super();
		panel = clusterFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{	panel.graphPanel.setMode(2);
	}
}
