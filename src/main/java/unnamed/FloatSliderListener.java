/*
 * Maps a scrollbar's integer percent to the graph view's linkStrength fraction and shows the raw
 * value in linkStrengthField; for example 50 becomes 0.5F, then the view repaints.
 */
package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class FloatSliderListener implements AdjustmentListener {
    private ClusterFrame panel;

    FloatSliderListener(ClusterFrame frame) {
        this.panel = frame;
    }

    public final void adjustmentValueChanged(AdjustmentEvent adjustmentEvent) {
        float f = adjustmentEvent.getValue();

        panel.linkStrengthField.setValue(f);

        panel.graphPanel.linkStrength = (f / 100.0F);

        panel.graphPanel.repaint();
    }
}
