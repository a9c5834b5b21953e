/*
 * Sets the graph panel's grid flag from the checkbox state, true only for SELECTED, and repaints.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ShowGridListener implements ItemListener {

    private ClusterFrame panel;

    ShowGridListener(ClusterFrame aPanel) {
        this.panel = aPanel;
    }

    public final void itemStateChanged(ItemEvent theEvent) {
        boolean flag = false;

        // Any other state change, such as DESELECTED, leaves the flag false.
        if (theEvent.getStateChange() == ItemEvent.SELECTED) {
            flag = true;
        }

        this.panel.graphPanel.showGrid = flag;
        this.panel.graphPanel.repaint();
    }
}
