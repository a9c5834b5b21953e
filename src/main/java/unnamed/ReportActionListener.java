/*
 * Asks the user to confirm, then fills a ClusterSummary from the graph view's clusters, label mode
 * and nodes and from the project home directory, and runs its build and save steps to produce a
 * narrative report.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ReportActionListener implements ActionListener {
    private ClusterFrame panel;

    ReportActionListener(ClusterFrame frame) {
        this.panel = frame;
    }

    public final void actionPerformed(ActionEvent e) {
        int i = 0;

        // Option type 0 is YES_NO_OPTION and a result of 0 is YES_OPTION, so choosing No or
        // closing the dialog returns without building anything.
        i = JOptionPane
                .showConfirmDialog(
                        null,
                        "This function reports results from the following tasks.\nIf you haven't completed them yet, choose NO and try again later.\n1. Clustering\n2. Burst detection\n3. Centrality\nIf you save a PNG image of the visualization (with a name DAC_*.png), it will be included as well.",
                        "Generate a Narrative Report", 0);
        if (i != 0) {
            return;
        }
        String str = ClusterFrame.appState.projectHome;

        ClusterSummary clusterSummary = new ClusterSummary();
        clusterSummary.clusters = panel.graphPanel.clusterMap;
        clusterSummary.termSource = panel.graphPanel.labelMode;
        clusterSummary.outputDir = str;
        // GraphTable receives the same project home that is used as outputDir.
        clusterSummary.clusterData = new GraphTable(panel.graphPanel.nodes, str);

        clusterSummary.buildPanel();
        clusterSummary.buildTable();
        clusterSummary.saveNarrativeSummary();
    }
}
