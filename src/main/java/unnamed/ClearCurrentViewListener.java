/*
 * Passes an action straight to the owner's graph panel, which clears the current view; this
 * listener keeps only the owner reference.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearCurrentViewListener implements ActionListener {
    private ClusterFrame owner;

    ClearCurrentViewListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        owner.graphPanel.clearCurrentView();
    }
}
