package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class SetMaxIndexTermsListener implements ActionListener {

    private ClusterFrame panel;

    SetMaxIndexTermsListener(ClusterFrame panel) {
        this.panel = panel;
    }

    /**
     * Prompts the user to enter the maximum number of index terms to consider
     * and sets the value accordingly.
     * 
     * @param arg0
     *            the ActionEvent that triggered this method
     */
    @Override
    public final void actionPerformed(ActionEvent arg0) {
        // The limit is static on GraphView, so it applies to every panel.
        String currentMaxIndexTerms = String.valueOf(GraphView.getMaxIndexTerms());
        // Prompt user for new max index terms
        String newMaxIndexTerms = JOptionPane
                .showInputDialog(
                        null,
                        "Enter the Maximum Number of Index Terms to Consider ("
                                + currentMaxIndexTerms + "):",
                        currentMaxIndexTerms);
        // If user cancels, set default value
        if (newMaxIndexTerms == null) {
            // Cancel sets 300 instead of keeping the current value. Non-numeric text throws
            // NumberFormatException uncaught, leaving the limit unchanged.
            newMaxIndexTerms = "300";
        }
        // Set new max index terms
        GraphView.setMaxIndexTerms(Integer.parseInt(newMaxIndexTerms));
    }
}
