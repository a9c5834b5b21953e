package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class SliderEListener implements AdjustmentListener {
    private ClusterFrame panel;

    SliderEListener(ClusterFrame paramScreen) {
        this.panel = paramScreen;
    }

    public final void adjustmentValueChanged(AdjustmentEvent paramAdjustmentEvent) {
        int i = paramAdjustmentEvent.getValue();
        try {
            // Converts percent to a fraction, e.g. 50 gives 0.5; the field keeps the integer 50.
            panel.graphPanel.guidingLineAlpha = (i / 100.0F);
            panel.guidingLineAlphaField.setValue(i);
        } catch (NumberFormatException localNumberFormatException) {
        }
        // The repaint runs even if the try block exits early.
        panel.graphPanel.repaint();
    }
}
