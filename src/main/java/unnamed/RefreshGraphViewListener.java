package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Refreshes the graph view; no other state is touched.
 */
final class RefreshGraphViewListener implements ActionListener {
    private ClusterFrame owner;

    RefreshGraphViewListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        owner.graphPanel.refresh();
    }
}
