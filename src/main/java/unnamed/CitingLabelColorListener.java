/*
 * On each chooser change, stores the color of the panel's current backgroundColorChooser as the
 * citing arc color and repaints the panel.
 */
package unnamed;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class CitingLabelColorListener implements ChangeListener {

    private DualMapPanel controlPanel;

    CitingLabelColorListener(DualMapPanel aControlPanel) {
        this.controlPanel = aControlPanel;
    }

    public final void stateChanged(ChangeEvent e) {
        Color color = this.controlPanel.backgroundColorChooser.getColor();
        this.controlPanel.citingArcColor = color;
        this.controlPanel.repaint();
    }
}
