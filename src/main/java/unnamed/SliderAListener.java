/*
 * Maps a scrollbar percent to the graph view's areaAlpha, so 60 becomes 0.6F with 60 shown in
 * areaAlphaField, and repaints even if those steps throw.
 */
package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class SliderAListener implements AdjustmentListener {
    private ClusterFrame panel;

    SliderAListener(ClusterFrame frame) {
        this.panel = frame;
    }

    public final void adjustmentValueChanged(AdjustmentEvent adjustmentEvent) {
        int i = adjustmentEvent.getValue();
        try {
            panel.graphPanel.areaAlpha = (i / 100.0F);
            panel.areaAlphaField.setValue(i);
        } catch (NumberFormatException ex) {
        }
        panel.graphPanel.repaint();
    }
}
