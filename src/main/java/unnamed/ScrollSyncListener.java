/*
 * Stores a scrollbar value as the graph view's scrollPosition, echoes it into maxFontField, calls
 * scrollTo(0) on the view and repaints the whole frame.
 */
package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class ScrollSyncListener implements AdjustmentListener {
    private ClusterFrame panel;

    ScrollSyncListener(ClusterFrame owner) {
        this.panel = owner;
    }

    public final void adjustmentValueChanged(AdjustmentEvent e) {
        panel.graphPanel.scrollPosition = e.getValue();
        panel.maxFontField.setValue(e.getValue());
        panel.graphPanel.scrollTo(0);
        panel.repaint();
    }
}
