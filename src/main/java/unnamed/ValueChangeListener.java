package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ValueChangeListener implements ChangeListener {
    ValueChangeListener(ClusterFrame paramScreen) {
        this.panel = paramScreen;
    }

    public final void stateChanged(ChangeEvent paramChangeEvent) {
        GraphView localGraphView = panel.graphPanel;
        // Reads the value from alphaSlider2 instead of the event and stores it unscaled.
        int i = panel.alphaSlider2.getValue();
        localGraphView.alphaValue = i;
        localGraphView.repaint();
    }

    private ClusterFrame panel;
}
