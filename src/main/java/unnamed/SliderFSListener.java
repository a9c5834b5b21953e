/*
 * Copies a scrollbar value unscaled into the graph view's legendSize and legendSizeField, then
 * revalidates and repaints the view; both calls run even if the assignments throw.
 */
package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class SliderFSListener implements AdjustmentListener {
    private ClusterFrame panel;

    SliderFSListener(ClusterFrame frame) {
        this.panel = frame;
    }

    public final void adjustmentValueChanged(AdjustmentEvent adjustmentEvent) {
        int i = adjustmentEvent.getValue();
        try {
            panel.graphPanel.legendSize = i;
            panel.legendSizeField.setValue(i);
        } catch (NumberFormatException ex) {
        }
        panel.graphPanel.revalidate();
        panel.graphPanel.repaint();
    }
}
