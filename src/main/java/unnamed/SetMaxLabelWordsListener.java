package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class SetMaxLabelWordsListener implements ActionListener {
    private ClusterFrame panel;

    SetMaxLabelWordsListener(ClusterFrame panel) {
        this.panel = panel;
    }

    /**
     * Prompts the user for the maximum number of words to include in cluster
     * labels. If the dialog is cancelled, the default value of 4 is used.
     */
    @Override
    public final void actionPerformed(ActionEvent arg0) {
        // The current value is shown in the prompt and used as the prefilled text.
        String currentMaxLabelWords = String.valueOf(panel.graphPanel.maxLabelWords);
        // Show input dialog
        String newMaxLabelWords = JOptionPane
                .showInputDialog(
                        null,
                        "Enter the maximum number of words of cluster label terms ("
                                + currentMaxLabelWords + "):",
                        currentMaxLabelWords);
        // If the dialog was cancelled, use default value
        if (newMaxLabelWords == null) {
            // Cancel sets 4 instead of keeping the current value. Non-numeric text throws
            // NumberFormatException uncaught, and the value stays unchanged.
            newMaxLabelWords = "4";
        }
        // Set maximum label words
        panel.graphPanel.maxLabelWords = Integer.parseInt(newMaxLabelWords);
    }
}
