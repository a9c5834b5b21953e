/*
 * Delegates to the dual map panel's toggleFilledCircles and triggers no repaint here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleFilledCirclesAction implements ActionListener {

    private DualMapPanel controlPanel;

    ToggleFilledCirclesAction(DualMapPanel aControlPanel) {
        this.controlPanel = aControlPanel;
    }

    public final void actionPerformed(ActionEvent evt) {
        this.controlPanel.toggleFilledCircles();
    }
}
