package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class InformationBiasToggleListener implements ItemListener {
    private ClusterFrame panel;

    InformationBiasToggleListener(ClusterFrame frame) {
        this.panel = frame;
    }

    public final void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            // 1 means SELECTED and 2 means DESELECTED; other states keep autoLayout as it was.
            this.panel.autoLayout = true;
        }
        if (e.getStateChange() == ItemEvent.DESELECTED) {
            this.panel.autoLayout = false;
        }
        // The value is copied to the graph here and nothing is repainted.
        this.panel.graphPanel.informationBiasOn = this.panel.autoLayout;
    }
}
