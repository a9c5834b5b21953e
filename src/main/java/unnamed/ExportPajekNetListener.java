package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Writes a Pajek network from the panel's nodes, links and the burst list.
 */
final class ExportPajekNetListener implements ActionListener {
    private ClusterFrame owner;

    ExportPajekNetListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        PajekFormat.exportNet(owner.graphPanel.nodes, owner.graphPanel.links, owner.timeSlices, ClusterFrame.appState.projectHome);
    }
}
