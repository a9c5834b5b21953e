package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class SliderAListener implements AdjustmentListener {
    private ClusterFrame panel;

    SliderAListener(ClusterFrame paramScreen) {
        this.panel = paramScreen;
    }

    public final void adjustmentValueChanged(AdjustmentEvent paramAdjustmentEvent) {
        int i = paramAdjustmentEvent.getValue();
        try {
            // Converts percent to a fraction, e.g. 60 gives 0.6; the field keeps the integer 60.
            panel.graphPanel.areaAlpha = (i / 100.0F);
            panel.areaAlphaField.setValue(i);
        } catch (NumberFormatException localNumberFormatException) {
        }
        // The repaint runs even if the try block exits early.
        panel.graphPanel.repaint();
    }
}
