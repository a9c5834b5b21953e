/*
 * Copies a scrollbar's integer value, widened to double, into the graph view's focalPoint and its
 * field, then flags the view for redraw and layout before repainting.
 */
package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class DoubleSliderEListener implements AdjustmentListener {
    private ClusterFrame panel;

    DoubleSliderEListener(ClusterFrame frame) {
        this.panel = frame;
    }

    public final void adjustmentValueChanged(AdjustmentEvent adjustmentEvent) {
        double d = adjustmentEvent.getValue();
        try {
            panel.graphPanel.focalPoint = d;
            panel.focalPointField.setValue(d);

            // Both flags are raised before repaint() is called, so the paint it triggers sees them
            // set.
            panel.graphPanel.needsRedraw = true;
            panel.graphPanel.layoutDirty = true;

            panel.graphPanel.repaint();
        } catch (NumberFormatException ex) {
        }
    }
}
