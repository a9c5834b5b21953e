/*
 * Flips the dual map panel's showWithinClusterLinks flag and repaints it so the change shows
 * immediately.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleWithinClusterLinksListener implements ActionListener {

    private DualMapPanel controlPanel;

    ToggleWithinClusterLinksListener(DualMapPanel aControlPanel) {
        this.controlPanel = aControlPanel;
    }

    public final void actionPerformed(ActionEvent evt) {
        this.controlPanel.showWithinClusterLinks = (!this.controlPanel.showWithinClusterLinks);
        this.controlPanel.repaint();
    }
}
