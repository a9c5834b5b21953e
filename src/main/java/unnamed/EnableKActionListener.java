/*
 * Marks the owner's graph panel as having a load request and then calls ensureLoaded on the
 * window, so the flag is already set when that call runs.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EnableKActionListener implements ActionListener {
    private ClusterFrame owner;

    EnableKActionListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        owner.graphPanel.loadRequested = true;
        owner.ensureLoaded();
    }
}
