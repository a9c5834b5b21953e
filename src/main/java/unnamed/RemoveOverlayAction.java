/*
 * Calls the dual map panel's removeOverlay and repaints it so the removal shows straight away.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveOverlayAction implements ActionListener {

    private DualMapPanel controlPanel;

    RemoveOverlayAction(DualMapPanel aControlPanel) {
        this.controlPanel = aControlPanel;
    }

    public final void actionPerformed(ActionEvent evt) {
        this.controlPanel.removeOverlay();
        this.controlPanel.repaint();
    }
}
