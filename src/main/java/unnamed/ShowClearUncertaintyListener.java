/*
 * Toggles cluster uncertainty between shown and cleared, using the frame's isLoaded flag as the
 * current state, applies the choice on the graph panel, reports it in a dialog and repaints.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ShowClearUncertaintyListener implements ActionListener
{
    private ClusterFrame owner;

    ShowClearUncertaintyListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            String message;
            // When isLoaded is false, the action shows: uncertaintyVisible becomes true and
            // applyUncertainty receives false; the next click does the opposite.
            if (!this.owner.isLoaded) {
                this.owner.isLoaded = true;
                this.owner.graphPanel.uncertaintyVisible = true;
                this.owner.graphPanel.applyUncertainty(false);
                message = "New Selection: Show";
            }
            else {
                this.owner.isLoaded = false;
                this.owner.graphPanel.uncertaintyVisible = false;
                this.owner.graphPanel.applyUncertainty(true);
                message = "New Seletion: Clear";
            }
            // Both branches set the uncertainty alpha to 0.3, below the 0.5 that a view reset
            // sets.
            this.owner.graphPanel.uncertaintyAlpha = 0.3f;
            JOptionPane.showMessageDialog(null, message, "Cluster Uncertainty: Show/Clear", JOptionPane.INFORMATION_MESSAGE);
            this.owner.graphPanel.repaint();
        }
        catch (NumberFormatException nfe) {
            return;
        }
    }
}
