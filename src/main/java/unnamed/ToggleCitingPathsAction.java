/*
 * Flips the dual map panel's showCitingPaths flag without repainting, so the change appears only
 * on the panel's next repaint.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleCitingPathsAction implements ActionListener {

    private DualMapPanel controlPanel;

    ToggleCitingPathsAction(DualMapPanel aControlPanel) {
        this.controlPanel = aControlPanel;
    }

    public final void actionPerformed(ActionEvent evt) {
        this.controlPanel.showCitingPaths = (!this.controlPanel.showCitingPaths);
    }
}
