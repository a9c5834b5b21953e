/*
 * Sets the graph panel's overlay flag from the checkbox state, true only for SELECTED, and
 * repaints.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ShowOverlayListener implements ItemListener {

    private ClusterFrame panel;

    ShowOverlayListener(ClusterFrame aPanel) {
        this.panel = aPanel;
    }

    public final void itemStateChanged(ItemEvent theEvent) {
        boolean flag = false;

        // Any other state change, such as DESELECTED, leaves the flag false.
        if (theEvent.getStateChange() == ItemEvent.SELECTED) {
            flag = true;
        }

        this.panel.graphPanel.showOverlay = flag;
        this.panel.graphPanel.repaint();
    }
}
