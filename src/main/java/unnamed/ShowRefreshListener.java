/*
 * Toggles the graph view's showLabels flag from a checkbox, then has the view relayout and refresh
 * its labels, edges and sizes before revalidating and repainting.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ShowRefreshListener implements ItemListener {
    private ClusterFrame panel;

    ShowRefreshListener(ClusterFrame frame) {
        this.panel = frame;
    }

    public final void itemStateChanged(ItemEvent e) {
        // The flag starts true, so only a DESELECTED event turns labels off.
        boolean bool = true;
        if (e.getStateChange() == ItemEvent.SELECTED) {
            bool = true;
        }
        if (e.getStateChange() == ItemEvent.DESELECTED) {
            bool = false;
        }
        panel.graphPanel.showLabels = bool;

        panel.graphPanel.relayout();
        panel.graphPanel.refreshLabels();
        panel.graphPanel.refreshEdges();
        panel.graphPanel.refreshSizes();
        panel.graphPanel.revalidate();
        panel.graphPanel.repaint();
    }
}
