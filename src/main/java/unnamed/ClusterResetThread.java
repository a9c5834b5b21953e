/*
 * Resets the clusters: it clears them, reloads the frame's cluster matrix, rebuilds and refreshes
 * the view, and marks the frame as changed. ClusterResetListener hands it to invokeLater, so run()
 * executes on the event thread rather than on a thread of its own.
 */
package unnamed;

final class ClusterResetThread extends Thread
{	private ClusterResetListener listener;

	ClusterResetThread (ClusterResetListener listener)
	{	super();
		this.listener = listener;
	}

	public final void run()
	{	listener.panel.graphPanel.clearClusters();
		listener.panel.graphPanel.modified = true;
		listener.panel.graphPanel.rebuildRequired = true;
		listener.panel.graphPanel.setClusterMatrix(listener.panel.clusterMatrix);
		listener.panel.graphPanel.rebuild();
		listener.panel.graphPanel.showClusterLabels = true;
		listener.panel.graphPanel.updateView();
		// autoRefreshCheck is static on ClusterFrame, so this ticks the one check box shared by
		// every frame.
		ClusterFrame.autoRefreshCheck.setSelected(true);
		listener.panel.hasChanges = true;
		listener.panel.graphPanel.repaintPending = true;
		listener.panel.graphPanel.repaint();
	}
}
