package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class SliderGSListener implements AdjustmentListener {
    private ClusterFrame panel;

    SliderGSListener(ClusterFrame paramScreen) {
        this.panel = paramScreen;
    }

    public final void adjustmentValueChanged(AdjustmentEvent paramAdjustmentEvent) {
        int i = paramAdjustmentEvent.getValue();
        try {
            // The value is stored unscaled, e.g. 14 stays 14.
            panel.graphPanel.labelSize = i;
            panel.labelSizeField.setValue(i);
        } catch (NumberFormatException localNumberFormatException) {
        }
        // Revalidate comes before repaint so the new label size can change the layout.
        panel.graphPanel.revalidate();
        panel.graphPanel.repaint();
    }
}
