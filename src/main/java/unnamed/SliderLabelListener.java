/*
 * Passes a scrollbar value to setMinX on the graph view, then shows the stored minX, not the raw
 * value, in minXField.
 */
package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class SliderLabelListener implements AdjustmentListener {
    private ClusterFrame panel;

    SliderLabelListener(ClusterFrame frame) {
        this.panel = frame;
    }

    public final void adjustmentValueChanged(AdjustmentEvent e) {
        panel.graphPanel.setMinX(e.getValue());
        panel.minXField.setValue(panel.graphPanel.minX);
    }
}
