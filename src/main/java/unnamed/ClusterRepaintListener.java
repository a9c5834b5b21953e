/*
 * Flips the shared pending-refresh flag in ClusterInfo when the graph panel allows refreshing, and
 * repaints either way.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClusterRepaintListener implements ActionListener
{
    private ClusterFrame owner;

    ClusterRepaintListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            if (this.owner.graphPanel.isRefreshEnabled()) {
                // The flag is toggled, so two clicks restore its first state.
                ClusterInfo.setPendingRefresh(!ClusterInfo.isPendingRefresh());
            }
            owner.graphPanel.repaint();
        }
        catch (NumberFormatException nfe) {
            return;
        }
    }
}
