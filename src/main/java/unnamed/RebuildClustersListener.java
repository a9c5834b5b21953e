package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RebuildClustersListener implements ActionListener {
    private ClusterFrame panel;

    RebuildClustersListener(ClusterFrame owner) {
        this.panel = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        // Each click rebuilds the clusters through the frame.
        panel.rebuildClusters();
    }
}
