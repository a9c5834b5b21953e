package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that asks the owning frame to show the cluster explorer.
 */
final class ClusterSummaryListener implements ActionListener
{	private ClusterFrame panel;

	ClusterSummaryListener(ClusterFrame clusterFrame)
	//constructor that sets the ClusterFrame panel
	{	super();
		panel = clusterFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{	panel.showClusterExplorer();
	}
}
