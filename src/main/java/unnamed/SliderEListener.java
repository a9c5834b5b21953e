/*
 * Maps a scrollbar percent to the graph view's guidingLineAlpha, so 25 becomes 0.25F with 25 shown
 * in guidingLineAlphaField, and repaints even if those steps throw.
 */
package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class SliderEListener implements AdjustmentListener {
    private ClusterFrame panel;

    SliderEListener(ClusterFrame frame) {
        this.panel = frame;
    }

    public final void adjustmentValueChanged(AdjustmentEvent adjustmentEvent) {
        int i = adjustmentEvent.getValue();
        try {
            panel.graphPanel.guidingLineAlpha = (i / 100.0F);
            panel.guidingLineAlphaField.setValue(i);
        } catch (NumberFormatException ex) {
        }
        panel.graphPanel.repaint();
    }
}
