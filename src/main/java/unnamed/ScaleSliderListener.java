/*
 * On each slider change, sets the graph view's scale from movementSlider, shows in colsField the
 * scale as read back after setScale, and repaints the frame.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ScaleSliderListener implements ChangeListener {
    private ClusterFrame panel;

    ScaleSliderListener(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void stateChanged(ChangeEvent changeEvent) {
        this.panel.graphPanel.setScale((float) this.panel.movementSlider.getValue());
        this.panel.colsField.setText(String.valueOf(this.panel.graphPanel.scale));
        this.panel.repaint();
    }
}
