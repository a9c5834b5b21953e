package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class SetMaxTitleTermsListener implements ActionListener {

    private ClusterFrame panel;

    SetMaxTitleTermsListener(ClusterFrame panel) {
        this.panel = panel;
    }

    /**
     * Displays an input dialog to set the maximum number of title terms to
     * consider. If the dialog is cancelled, the default value 300 is used. The
     * value is then passed to the static method GraphView.setMaxTitleTerms().
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The limit is static on GraphView, so it applies to every panel.
        String currentMaxTitleTerms = String.valueOf(GraphView.getMaxTitleTerms());
        // Display an input dialog and get the value entered by the user
        String newMaxTitleTerms = JOptionPane
                .showInputDialog(
                        null,
                        "Enter the Maximum Number of Title Terms to Consider ("
                                + currentMaxTitleTerms + "):",
                        currentMaxTitleTerms);
        // If the dialog was cancelled, use the default value of 300
        if (newMaxTitleTerms == null) {
            // Cancel sets 300 instead of keeping the current value. Non-numeric text throws
            // NumberFormatException uncaught, leaving the limit unchanged.
            newMaxTitleTerms = "300";
        }
        // Set the new maximum
        GraphView.setMaxTitleTerms(Integer.parseInt(newMaxTitleTerms));
    }
}
