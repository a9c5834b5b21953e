/*
 * Maps a scrollbar percent to the graph view's clusterLabelAlpha, so 45 becomes 0.45F with 45
 * shown in clusterLabelAlphaField, and repaints even if those steps throw.
 */
package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class SliderKListener implements AdjustmentListener {
    private ClusterFrame panel;

    SliderKListener(ClusterFrame frame) {
        this.panel = frame;
    }

    public final void adjustmentValueChanged(AdjustmentEvent adjustmentEvent) {
        int i = adjustmentEvent.getValue();
        try {
            panel.graphPanel.clusterLabelAlpha = (i / 100.0F);
            panel.clusterLabelAlphaField.setValue(i);
        } catch (NumberFormatException ex) {
        }
        panel.graphPanel.repaint();
    }
}
