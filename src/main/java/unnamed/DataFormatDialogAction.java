/*
 * Prompts for a data format letter and adds the matching overlay to the dual map panel, then
 * repaints without marking a refresh.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class DataFormatDialogAction implements ActionListener {

    private DualMapPanel controlPanel;

    DataFormatDialogAction(DualMapPanel aControlPanel) {
        this.controlPanel = aControlPanel;
    }

    public final void actionPerformed(ActionEvent e) {
        // Reset before prompting, so cancelling or a bad letter still leaves arcs marked as not
        // precomputed.
        this.controlPanel.arcsPrecomputed = false;
        String input = JOptionPane.showInputDialog(null, "What is the data format? w - wos; p - patents", "w");

        // JOptionPane returns null when the dialog is cancelled or closed, and nothing else
        // happens then.
        if (input == null) {
            return;
        }

        if (input.equalsIgnoreCase("g")) {
            this.controlPanel.addGraphMLOverlay();
        } else if (input.equalsIgnoreCase("w")) {
            this.controlPanel.addWosOverlay();
        } else if (input.equalsIgnoreCase("p")) {
            this.controlPanel.addOrganizationOverlay();
        } else {
            JOptionPane.showMessageDialog(null, "Invalid choice. Try again.");
            return;
        }
        this.controlPanel.repaint();
    }
}
