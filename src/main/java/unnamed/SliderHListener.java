package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class SliderHListener implements AdjustmentListener {
    private ClusterFrame panel;

    SliderHListener(ClusterFrame paramScreen) {
        this.panel = paramScreen;
    }

    public final void adjustmentValueChanged(AdjustmentEvent paramAdjustmentEvent) {
        int i = paramAdjustmentEvent.getValue();
        try {
            // Converts hundredths to a width, e.g. 150 gives 1.5; the field keeps the integer 150.
            panel.graphPanel.lineWidth = (i / 100.0F);
            panel.lineWidthField.setValue(i);
        } catch (NumberFormatException localNumberFormatException) {
        }
        // The repaint runs even if the try block exits early.
        panel.graphPanel.repaint();
    }
}
