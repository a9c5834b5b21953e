/*
 * Marks the dual map panel as needing a refresh and then calls its saveImage; it does not repaint.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ControlRefreshAction implements ActionListener {

    private DualMapPanel controlPanel;

    ControlRefreshAction(DualMapPanel aControlPanel) {
        this.controlPanel = aControlPanel;
    }

    public final void actionPerformed(ActionEvent evt) {
        this.controlPanel.markRefreshNeeded();
        this.controlPanel.saveImage();
    }
}
