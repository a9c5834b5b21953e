/*
 * Tells the user that entropy will be computed, then runs EntropyCalculator over the current
 * project directory with a wait cursor showing, and either charts the results or asks for
 * noun-phrase preprocessing first.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public final class EntropyComputeAction implements ActionListener {
    public final void actionPerformed(final ActionEvent event) {
        String projectDir = this.citeSpace.mainFrame.networkPanel.currentProject.settings.getDirectory();
        JOptionPane.showMessageDialog(null, "Compute information entropy based on extracted terms","Project: " + projectDir, JOptionPane.INFORMATION_MESSAGE);
        this.citeSpace.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        EntropyCalculator calculator;
        (calculator = new EntropyCalculator(projectDir)).analyze();
        // A missing result is reported as missing preprocessing, so the message directs the user
        // to extract noun phrases and run again.
        if (calculator.hasEntropyResults()) {
            calculator.showEntropyChart();
        } else {
            JOptionPane.showMessageDialog(null, "Preprocessing is required. Select the Noun Phrases option and press the GO button, then try again.");
        }

        // Restores the normal cursor after either branch.
        this.citeSpace.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    public EntropyComputeAction(final CiteSpace space) {
        this.citeSpace = space;
    }

    private CiteSpace citeSpace;
}
