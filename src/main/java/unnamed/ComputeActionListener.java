/*
 * Forwards the action to graphPanel.compute() on the frame given at construction; the handler adds
 * no checks of its own.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ComputeActionListener implements ActionListener
{	private ClusterFrame panel;

	ComputeActionListener(ClusterFrame clusterFrame)
	//constructor that sets the ClusterFrame panel
	{	super();
		panel = clusterFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{	panel.graphPanel.compute();
	}
}
