/*
 * Grows the cluster label size by one with no upper limit and marks the dual map panel for
 * refresh, without repainting it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IncreaseLabelSizeAction implements ActionListener {

    private DualMapPanel controlPanel;

    IncreaseLabelSizeAction(DualMapPanel aControlPanel) {
        this.controlPanel = aControlPanel;
    }

    public final void actionPerformed(ActionEvent evt) {
        this.controlPanel.clusterLabelSize++;
        this.controlPanel.markRefreshNeeded();
    }
}
