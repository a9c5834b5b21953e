/*
 * Forwards the action to graphPanel.runP() on the frame given at construction; nothing else
 * happens here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RunPListener implements ActionListener
{	private ClusterFrame panel;

	RunPListener(ClusterFrame clusterFrame)
	//constructor that sets the ClusterFrame panel
	{	super();
		panel = clusterFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{	panel.graphPanel.runP();
	}
}
