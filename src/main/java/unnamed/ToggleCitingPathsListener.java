/*
 * Flips the dual map panel's showCitingPaths flag and repaints straight away so the citing paths
 * appear or disappear.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleCitingPathsListener implements ActionListener {

    private DualMapPanel controlPanel;

    ToggleCitingPathsListener(DualMapPanel aControlPanel) {
        this.controlPanel = aControlPanel;
    }

    public final void actionPerformed(ActionEvent evt) {
        this.controlPanel.showCitingPaths = (!this.controlPanel.showCitingPaths);
        this.controlPanel.repaint();
    }
}
