/*
 * Forwards the action to graphPanel.runProcess() on the frame given at construction, with no
 * checks or state of its own.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProcessActionListener implements ActionListener
{	private ClusterFrame panel;

	ProcessActionListener(ClusterFrame panel)
	//constructor that sets the ClusterFrame container
	{	super();
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{	panel.graphPanel.runProcess();
	}
}
