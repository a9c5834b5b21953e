/*
 * Shrinks the cluster label size by one, never below zero, and marks the panel for refresh without
 * repainting.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DecreaseLabelSizeAction implements ActionListener {

    private DualMapPanel controlPanel;

    DecreaseLabelSizeAction(DualMapPanel aControlPanel) {
        this.controlPanel = aControlPanel;
    }

    public final void actionPerformed(ActionEvent evt) {
        this.controlPanel.clusterLabelSize--;
        // For example, a size of 0 drops to -1 and is clamped back to 0.
        if (this.controlPanel.clusterLabelSize < 0) {
            this.controlPanel.clusterLabelSize = 0;
        }
        this.controlPanel.markRefreshNeeded();
    }
}
