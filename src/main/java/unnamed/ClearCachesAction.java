/*
 * Clears the dual map panel's caches only; it neither marks a refresh nor repaints.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearCachesAction implements ActionListener {

    private DualMapPanel controlPanel;

    ClearCachesAction(DualMapPanel aControlPanel) {
        this.controlPanel = aControlPanel;
    }

    public final void actionPerformed(ActionEvent evt) {
        this.controlPanel.clearCaches();
    }
}
