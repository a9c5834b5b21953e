/*
 * Maps a scrollbar percent to the graph view's lineAlpha, so 80 becomes 0.8F with 80 shown in
 * lineAlphaField, and repaints even if those steps throw.
 */
package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class SliderGListener implements AdjustmentListener {
    private ClusterFrame panel;

    SliderGListener(ClusterFrame frame) {
        this.panel = frame;
    }

    public final void adjustmentValueChanged(AdjustmentEvent adjustmentEvent) {
        int i = adjustmentEvent.getValue();
        try {
            panel.graphPanel.lineAlpha = (i / 100.0F);
            panel.lineAlphaField.setValue(i);
        } catch (NumberFormatException ex) {
        }
        panel.graphPanel.repaint();
    }
}
