package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class DoubleSliderCListener implements AdjustmentListener {
    private ClusterFrame panel;

    DoubleSliderCListener(ClusterFrame paramScreen) {
        this.panel = paramScreen;
    }

    public final void adjustmentValueChanged(AdjustmentEvent paramAdjustmentEvent) {
        // The int value is widened to double, so the field receives e.g. 2010.0.
        double d = paramAdjustmentEvent.getValue();
        try {
            panel.graphPanel.endYear = d;
            panel.endYearField.setValue(d);
            panel.graphPanel.needsRedraw = true;
            panel.graphPanel.layoutDirty = true;
            // The repaint is inside the try, so it is skipped if an earlier step throws.
            panel.graphPanel.repaint();
        } catch (NumberFormatException localNumberFormatException) {
        }
    }
}
