/*
 * Sends a scrollbar value to the graph view's setMinYear, shows the stored minYear in minYField,
 * marks the layout dirty and repaints; needsRedraw is left untouched.
 */
package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class SliderSizeListener implements AdjustmentListener {
    private ClusterFrame panel;

    SliderSizeListener(ClusterFrame frame) {
        this.panel = frame;
    }

    public final void adjustmentValueChanged(AdjustmentEvent e) {
        panel.graphPanel.setMinYear(e.getValue());

        panel.minYField.setValue(panel.graphPanel.minYear);

        panel.graphPanel.layoutDirty = true;

        panel.graphPanel.repaint();
    }
}
