/*
 * Builds and shows a cluster summary window from the graph view's current cluster map, label mode
 * and nodes, with output placed under the project home read from the static ClusterFrame.appState.
 * A wait cursor sits on the graph view while this runs.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RunNetworkBuildListener implements ActionListener
{	private ClusterFrame panel;

	RunNetworkBuildListener(ClusterFrame clusterFrame)
	//constructor that sets the ClusterFrame panel
	{	super();
		panel = clusterFrame;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{	panel.graphPanel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		GraphView graphPanel = panel.graphPanel;
		// Output goes to the project folder, read from the static app state.
		String outputDirectory = ClusterFrame.appState.projectHome;
		// All summary fields are filled before buildPanel, buildTable and showSummaryWindow are
		// called, in that order.
		ClusterSummary summary = new ClusterSummary();
		summary.clusters = graphPanel.clusterMap;
		summary.termSource = graphPanel.labelMode;
		summary.outputDir = outputDirectory;
		summary.clusterData = new GraphTable(graphPanel.nodes, outputDirectory);
		summary.buildPanel();
		summary.buildTable();
		summary.showSummaryWindow();
		panel.graphPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
}
