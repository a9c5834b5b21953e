/*
 * Converts a scrollbar percent to the graph view's nodeAlpha, so 40 becomes 0.4F with 40 shown in
 * nodeAlphaField, then flags layout and redraw.
 */
package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class PercentSliderListener implements AdjustmentListener {
    private ClusterFrame panel;

    PercentSliderListener(ClusterFrame frame) {
        this.panel = frame;
    }

    public final void adjustmentValueChanged(AdjustmentEvent adjustmentEvent) {
        int i = adjustmentEvent.getValue();

        try {
            panel.graphPanel.nodeAlpha = (i / 100.0F);
            panel.nodeAlphaField.setValue(i);
            panel.graphPanel.layoutDirty = true;
            panel.graphPanel.needsRedraw = true;
        } catch (NumberFormatException e) {
        }
        // Runs outside the try, so the view repaints even if the field update throws.
        panel.graphPanel.repaint();
    }
}
