/*
 * Empties the dual map panel's overlays, arc counts and caches, marks it as needing a refresh, and
 * repaints, in that order.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearAllAction implements ActionListener {

    private DualMapPanel controlPanel;

    ClearAllAction(DualMapPanel aControlPanel) {
        this.controlPanel = aControlPanel;
    }

    public final void actionPerformed(ActionEvent evt) {
        this.controlPanel.clearOverlays();
        this.controlPanel.arcCounts.clear();
        this.controlPanel.clearCaches();
        this.controlPanel.markRefreshNeeded();
        this.controlPanel.repaint();
    }
}
