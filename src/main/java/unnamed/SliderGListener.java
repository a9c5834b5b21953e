package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class SliderGListener implements AdjustmentListener {
    private ClusterFrame panel;

    SliderGListener(ClusterFrame paramScreen) {
        this.panel = paramScreen;
    }

    public final void adjustmentValueChanged(AdjustmentEvent paramAdjustmentEvent) {
        int i = paramAdjustmentEvent.getValue();
        try {
            // Converts percent to a fraction, e.g. 25 gives 0.25; the field keeps the integer 25.
            panel.graphPanel.lineAlpha = (i / 100.0F);
            panel.lineAlphaField.setValue(i);
        } catch (NumberFormatException localNumberFormatException) {
        }
        // The repaint runs even if the try block exits early.
        panel.graphPanel.repaint();
    }
}
