/*
 * Hands an action to the owning window's exportAdjacencyMatrix method; all of the export work
 * happens there, none in this listener.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExportAdjacencyMatrixListener implements ActionListener {
    private ClusterFrame owner;

    ExportAdjacencyMatrixListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        owner.exportAdjacencyMatrix();
    }
}
