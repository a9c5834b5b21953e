package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CheckBoxStateListener implements ItemListener {
    private ClusterFrame panel;

    CheckBoxStateListener(ClusterFrame paramScreen) {
        this.panel = paramScreen;
    }

    public final void itemStateChanged(ItemEvent paramItemEvent) {
        boolean bool = false;
        // Only SELECTED (1) sets the flag; any other state clears it.
        if (paramItemEvent.getStateChange() == 1) {
            bool = true;
        }
        panel.graphPanel.invertSelection = bool;
        // Writes the flag back to invertCheck so that box stays in step with the stored value.
        panel.invertCheck.setSelected(panel.graphPanel.invertSelection);
        panel.graphPanel.repaint();
    }
}
