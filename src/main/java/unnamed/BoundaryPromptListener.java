/*
 * Asks whether clusters get buffers and records the answer in the static ClusterFrame.smoothLines
 * flag.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class BoundaryPromptListener implements ActionListener
{
    @Override
    public final void actionPerformed(ActionEvent e) {
        final int option;
        if ((option = JOptionPane.showConfirmDialog(null, "Do you want clusters surrounded with buffers?", "Clusters' Boundaries", JOptionPane.YES_NO_CANCEL_OPTION)) == 0) {
            ClusterFrame.smoothLines = true;
            return;
        }
        // Option 1 is No; Cancel or closing the dialog leaves the flag as it was.
        if (option == 1) {
            ClusterFrame.smoothLines = false;
        }
    }
}
