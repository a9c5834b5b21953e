/*
 * Calls the dual map panel's toggleTrajectoryLevel and then repaints it so the changed trajectory
 * level is drawn.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleTrajectoryLevelAction implements ActionListener {

    private DualMapPanel controlPanel;

    ToggleTrajectoryLevelAction(DualMapPanel aControlPanel) {
        this.controlPanel = aControlPanel;
    }

    public final void actionPerformed(ActionEvent evt) {
        this.controlPanel.toggleTrajectoryLevel();
        this.controlPanel.repaint();
    }
}
