/*
 * Applies the graph panel's secondary input when fired, then redraws the whole panel at once.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplySecondaryInputAction implements ActionListener {

    private ClusterFrame panel;

    ApplySecondaryInputAction(ClusterFrame aPanel) {
        this.panel = aPanel;
    }

    public final void actionPerformed(ActionEvent evt) {
        try {
            // A NumberFormatException from this call is swallowed, so the repaint below still
            // runs.
            this.panel.graphPanel.applySecondaryInput();

        } catch (NumberFormatException nfe) {
        }
        this.panel.graphPanel.paintImmediately(0, 0, this.panel.graphPanel.getWidth(), this.panel.graphPanel.getHeight());
    }
}
