/*
 * Copies a scrollbar's integer value unscaled into the graph view's linkFilter and
 * linkFilterField, then repaints; the repaint runs even if the assignments throw
 * NumberFormatException.
 */
package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class SliderFIntListener implements AdjustmentListener {
    private ClusterFrame panel;

    SliderFIntListener(ClusterFrame frame) {
        this.panel = frame;
    }

    public final void adjustmentValueChanged(AdjustmentEvent adjustmentEvent) {
        int i = adjustmentEvent.getValue();
        try {
            panel.graphPanel.linkFilter = i;
            panel.linkFilterField.setValue(i);
        } catch (NumberFormatException e) {
        }
        panel.graphPanel.repaint();
    }
}
