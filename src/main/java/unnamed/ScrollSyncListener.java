package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Each scroll stores the new position, shows it in maxFontField, calls scrollTo(0) and repaints
 * the frame.
 */
final class ScrollSyncListener implements AdjustmentListener {
    private ClusterFrame panel;

    ScrollSyncListener(ClusterFrame paramScreen) {
        this.panel = paramScreen;
    }

    public final void adjustmentValueChanged(AdjustmentEvent paramAdjustmentEvent) {
        panel.graphPanel.scrollPosition = paramAdjustmentEvent.getValue();
        panel.maxFontField.setValue(paramAdjustmentEvent.getValue());
        panel.graphPanel.scrollTo(0);
        panel.repaint();
    }
}
