/*
 * Copies a scrollbar's integer value, widened to double, into the graph view's endYear and the
 * matching field, then marks the view for redraw and relayout before repainting.
 */
package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class DoubleSliderCListener implements AdjustmentListener {
    private ClusterFrame panel;

    DoubleSliderCListener(ClusterFrame frame) {
        this.panel = frame;
    }

    public final void adjustmentValueChanged(AdjustmentEvent adjustmentEvent) {
        // A value of 42 is stored as 42.0 in both endYear and endYearField.
        double d = adjustmentEvent.getValue();
        try {
            panel.graphPanel.endYear = d;
            panel.endYearField.setValue(d);
            panel.graphPanel.needsRedraw = true;
            panel.graphPanel.layoutDirty = true;
            panel.graphPanel.repaint();
        } catch (NumberFormatException ex) {
        }
    }
}
