package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ShowAllNodesListener implements ItemListener {
    private ClusterFrame panel;

    ShowAllNodesListener(ClusterFrame frame) {
        this.panel = frame;
    }

    public final void itemStateChanged(ItemEvent e) {
        boolean bool = true;
        // State 1 is ItemEvent.SELECTED and 2 is DESELECTED; any other state leaves the default
        // true.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            bool = true;
        }
        if (e.getStateChange() == ItemEvent.DESELECTED) {
            bool = false;
        }
        panel.graphPanel.showAllNodes = bool;
        panel.graphPanel.repaint();
    }
}
