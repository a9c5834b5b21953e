package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class SliderLabelListener implements AdjustmentListener {
    private ClusterFrame panel;

    SliderLabelListener(ClusterFrame paramScreen) {
        this.panel = paramScreen;
    }

    public final void adjustmentValueChanged(AdjustmentEvent paramAdjustmentEvent) {
        // No repaint here; the field shows minX as stored by setMinX.
        panel.graphPanel.setMinX(paramAdjustmentEvent.getValue());
        panel.minXField.setValue(panel.graphPanel.minX);
    }
}
