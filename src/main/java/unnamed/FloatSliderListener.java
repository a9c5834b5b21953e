package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class FloatSliderListener implements AdjustmentListener {
    private ClusterFrame panel;

    FloatSliderListener(ClusterFrame paramScreen) {
        this.panel = paramScreen;
    }

    public final void adjustmentValueChanged(AdjustmentEvent paramAdjustmentEvent) {
        float f = paramAdjustmentEvent.getValue();

        // The field shows the raw value, e.g. 40.0.
        panel.linkStrengthField.setValue(f);

        // The graph stores a fraction, e.g. 40 becomes 0.4.
        panel.graphPanel.linkStrength = (f / 100.0F);

        panel.graphPanel.repaint();
    }
}
