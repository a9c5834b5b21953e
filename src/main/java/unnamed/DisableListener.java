/*
 * Hides clusters on the graph panel by passing false to setDisplayClusters; nothing else changes
 * and no repaint is requested here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisableListener implements ActionListener
{
    private ClusterFrame owner;

    DisableListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.owner.graphPanel.setDisplayClusters(false);
    }
}
