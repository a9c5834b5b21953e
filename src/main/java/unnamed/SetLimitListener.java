package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Holds no frame reference; it only changes static LabelSelector state.
 */
public final class SetLimitListener implements ActionListener {
    /**
     * Prompts the user for an integer and stores it in
     * LabelSelector.topPercent. If the user cancels the dialog box, the method
     * returns without any action. If the input is not a valid integer, an
     * error message is displayed.
     */
    @Override
    public final void actionPerformed(ActionEvent arg0) {
        // prompt the user to enter the value
        String input = JOptionPane.showInputDialog(
                null,
                "Enter an integer [1-100]:",
                LabelSelector.topPercent);
        // if the user cancels the dialog box, return
        if (input == null) {
            return;
        }
        // attempt to set the value
        try {
            // Any integer that parses is stored; the 1-100 range appears only in the prompt text.
            LabelSelector.topPercent = Integer.parseInt(input);
        }
        // if the user enters an invalid integer, display an error message
        catch (Exception exception) {
            // A failed parse keeps the previous value.
            JOptionPane.showMessageDialog(
                    null,
                    "Invalid input. The integer must be between 1 and 100.");
        }
    }

}
