/*
 * Calls the dual map panel's cycleColorMode and then repaints the panel so the result of that call
 * is drawn.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CycleColorModeAction implements ActionListener {

    private DualMapPanel controlPanel;

    CycleColorModeAction(DualMapPanel aControlPanel) {
        this.controlPanel = aControlPanel;
    }

    public final void actionPerformed(ActionEvent evt) {
        this.controlPanel.cycleColorMode();
        this.controlPanel.repaint();
    }
}
