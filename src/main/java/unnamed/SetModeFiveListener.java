/*
 * Switches the graph view to mode 5 by calling setMode(5) on the frame's graph panel whenever the
 * action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetModeFiveListener implements ActionListener
{	private ClusterFrame panel;

	SetModeFiveListener(ClusterFrame clusterFrame)
	//constructor that sets the ClusterFrame panel
	{	super();
		panel = clusterFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{	panel.graphPanel.setMode(5);
	}
}
