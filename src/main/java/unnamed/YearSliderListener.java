/*
 * Applies a scrollbar value to the graph view's pointSize, the frame's maxLabelLength and
 * pointSizeField, then flags redraw and layout and runs relayout, revalidate and repaint.
 */
package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class YearSliderListener implements AdjustmentListener {
    private ClusterFrame panel;

    YearSliderListener(ClusterFrame owner) {
        this.panel = owner;
    }

    public final void adjustmentValueChanged(AdjustmentEvent adjustmentEvent) {
        int i = adjustmentEvent.getValue();

        try {
            panel.graphPanel.pointSize = i;
            panel.maxLabelLength = i;
            panel.pointSizeField.setValue(i);
        } catch (NumberFormatException e) {
        }
        // These lie outside the try, so the view is rebuilt even if the field update throws.
        panel.graphPanel.needsRedraw = true;
        panel.graphPanel.layoutDirty = true;

        panel.graphPanel.relayout();
        panel.graphPanel.revalidate();
        panel.graphPanel.repaint();
    }
}
