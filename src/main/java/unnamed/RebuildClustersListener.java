package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RebuildClustersListener implements ActionListener {
    private ClusterFrame panel;

    RebuildClustersListener(ClusterFrame paramScreen) {
        this.panel = paramScreen;
    }

    public final void actionPerformed(ActionEvent paramActionEvent) {
        // Each click rebuilds the clusters through the frame.
        panel.rebuildClusters();
    }
}
