package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

final class SliderLayoutListener implements AdjustmentListener {
    private ClusterFrame panel;

    SliderLayoutListener(ClusterFrame paramScreen) {
        this.panel = paramScreen;
    }

    public final void adjustmentValueChanged(AdjustmentEvent paramAdjustmentEvent) {
        panel.graphPanel.setHeight(paramAdjustmentEvent.getValue());
        // The field shows height as stored by setHeight; only style is marked dirty.
        panel.heightField.setValue(panel.graphPanel.height);
        panel.graphPanel.needsRedraw = true;

        panel.graphPanel.repaint();
    }
}
