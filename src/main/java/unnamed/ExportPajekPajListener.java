/*
 * Calls PajekFormat.exportPaj with the owner's network matrix and node records, the graph panel's
 * row and column labels, and the project home from the static appState.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExportPajekPajListener implements ActionListener {
    private ClusterFrame owner;

    ExportPajekPajListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        PajekFormat.exportPaj(true, owner.network.matrix, owner.nodeRecords, owner.graphPanel.rowLabels, owner.graphPanel.columnLabels, ClusterFrame.appState.projectHome);
    }
}
