/*
 * On each chooser change, stores the color of the panel's current backgroundColorChooser as the
 * cited arc color and repaints the panel.
 */
package unnamed;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class CitedLabelColorListener implements ChangeListener {

    private DualMapPanel controlPanel;

    CitedLabelColorListener(DualMapPanel aControlPanel) {
        this.controlPanel = aControlPanel;
    }

    public final void stateChanged(ChangeEvent e) {
        Color color = this.controlPanel.backgroundColorChooser.getColor();
        this.controlPanel.citedArcColor = color;
        this.controlPanel.repaint();
    }
}
