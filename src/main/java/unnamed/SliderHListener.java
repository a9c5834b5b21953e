/*
 * Maps a scrollbar value to the graph view's lineWidth by dividing by 100, so 150 becomes 1.5F
 * with 150 shown in lineWidthField, then repaints.
 */
package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class SliderHListener implements AdjustmentListener {
    private ClusterFrame panel;

    SliderHListener(ClusterFrame frame) {
        this.panel = frame;
    }

    public final void adjustmentValueChanged(AdjustmentEvent adjustmentEvent) {
        int i = adjustmentEvent.getValue();
        try {
            panel.graphPanel.lineWidth = (i / 100.0F);
            panel.lineWidthField.setValue(i);
        } catch (NumberFormatException ex) {
        }
        panel.graphPanel.repaint();
    }
}
