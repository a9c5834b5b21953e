/*
 * Turns off the graph panel's selection and highlight flags, then redraws the whole panel at once
 * so the change is visible immediately.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CanvasFlagsResetAction implements ActionListener {

    private ClusterFrame panel;

    CanvasFlagsResetAction(ClusterFrame aPanel) {

        this.panel = aPanel;
    }

    public final void actionPerformed(ActionEvent evt) {
        try {
            // Both flags are cleared before painting so the redraw sees them off.
            this.panel.graphPanel.selectionActive = false;
            this.panel.graphPanel.highlightOn = false;

        } catch (NumberFormatException nfe) {
        }
        this.panel.graphPanel.paintImmediately(0, 0, this.panel.graphPanel.getWidth(), this.panel.graphPanel.getHeight());
    }
}
