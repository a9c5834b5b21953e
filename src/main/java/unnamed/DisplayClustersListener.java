package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisplayClustersListener implements ActionListener {
    private ClusterFrame panel;

    DisplayClustersListener(ClusterFrame panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Delegates to the frame; the listener keeps only the frame reference.
        panel.displayClusters();
    }
}
