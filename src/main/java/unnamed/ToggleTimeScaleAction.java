/*
 * Calls the dual map panel's toggleTimeScale and then repaints it so the new time scale state is
 * drawn.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleTimeScaleAction implements ActionListener {

    private DualMapPanel controlPanel;

    ToggleTimeScaleAction(DualMapPanel aControlPanel) {
        this.controlPanel = aControlPanel;
    }

    public final void actionPerformed(ActionEvent evt) {
        this.controlPanel.toggleTimeScale();
        this.controlPanel.repaint();
    }
}
