/*
 * Flips whether the dual map panel shows cluster labels and repaints it, so repeated firings
 * alternate the labels on and off.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleClusterLabelsListener implements ActionListener {

    private DualMapPanel controlPanel;

    ToggleClusterLabelsListener(DualMapPanel aControlPanel) {
        this.controlPanel = aControlPanel;
    }

    public final void actionPerformed(ActionEvent evt) {
        this.controlPanel.showClusterLabels = (!this.controlPanel.showClusterLabels);
        this.controlPanel.repaint();
    }
}
