/*
 * Prompts for the percentage of cluster dependency paths to show, prefilled with the current
 * topKPercent, stores a parsed value, flags the change for the panel, then repaints.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class TopKPathsListener implements ActionListener
{
    private ClusterFrame owner;

    TopKPathsListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        final float currentValue = this.owner.graphPanel.topKPercent;
        final Object userInput;
        // Message type 3 is a question dialog; Cancel returns null, which skips the update but
        // still repaints.
        if ((userInput = JOptionPane.showInputDialog(null, "Show top " + currentValue + "% paths: " + currentValue, "Top K% Cluster Dependency Paths", 3, null, null, currentValue)) != null) {
            try {
                final float userValue = Float.parseFloat(userInput.toString());
                this.owner.graphPanel.topKPercent = userValue;
                this.owner.graphPanel.topKChanged = true;
            }
            catch (NumberFormatException nfe) {
                JOptionPane.showMessageDialog(null, "Require a float number. Try again.", "Invalid Input", JOptionPane.WARNING_MESSAGE);
                return;
            }
        }
        this.owner.graphPanel.repaint();
    }
}
