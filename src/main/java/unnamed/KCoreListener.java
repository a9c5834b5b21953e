package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class KCoreListener implements ActionListener {

    private ClusterFrame panel;

    KCoreListener(ClusterFrame panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent arg0) {
        // Show an input dialog
        String input = JOptionPane.showInputDialog(
                null,
                "Enter the minimum k of the k-cores to use [3-20]:",
                "7");

        // If the user clicks cancel, return
        if (input == null) {
            return;
        }

        // Try to parse the input as an integer
        try {
            // The prompt is prefilled with 7. The 3-20 range is only in the prompt text, and any
            // parsed integer is passed on.
            int kCore = Integer.parseInt(input);
            // Exceptions thrown here are reported with their own message.
            panel.runRowClustering(kCore);
        } catch (NumberFormatException e) {
            // Show an error message
            JOptionPane.showMessageDialog(
                    null,
                    "You must select an integer between 3 and 20.");
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(
                    null,
                    "Clustering failed: " + e);
        }
    }
}
