/*
 * Sends a scrollbar value to the graph view's setHeight, shows the stored height in heightField
 * and flags a redraw before repainting; layoutDirty is left unchanged.
 */
package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class SliderLayoutListener implements AdjustmentListener {
    private ClusterFrame panel;

    SliderLayoutListener(ClusterFrame frame) {
        this.panel = frame;
    }

    public final void adjustmentValueChanged(AdjustmentEvent e) {
        panel.graphPanel.setHeight(e.getValue());
        panel.heightField.setValue(panel.graphPanel.height);
        panel.graphPanel.needsRedraw = true;

        panel.graphPanel.repaint();
    }
}
