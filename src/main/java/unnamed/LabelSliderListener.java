/*
 * Turns a scrollbar percent into the graph view's dashOpacity fraction, so 30 becomes 0.3F, shows
 * the raw 30 in dashLengthField, and repaints even if those steps throw.
 */
package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class LabelSliderListener implements AdjustmentListener {
    private ClusterFrame panel;

    LabelSliderListener(ClusterFrame frame) {
        this.panel = frame;
    }

    public final void adjustmentValueChanged(AdjustmentEvent adjustmentEvent) {
        int i = adjustmentEvent.getValue();

        try {
            panel.graphPanel.dashOpacity = (i / 100.0F);
            panel.dashLengthField.setValue(i);
        } catch (NumberFormatException ex) {
        }
        panel.graphPanel.repaint();
    }
}
