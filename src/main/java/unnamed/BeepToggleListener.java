package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * 
 * Creates an option to turn on or off the beep on completion.
 * 
 * 
 */
public final class BeepToggleListener implements ActionListener {

    /**
     * 
     * Turns on/off the beep function.
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        String option = JOptionPane.showInputDialog(null,
                "Do you want to hear a beep on completion of a lengthy process? (Y/N)\n",
                "Enable or Disable Beep", JOptionPane.QUESTION_MESSAGE);
        // the dialog was cancelled
        if (option == null) {
            return;
        }

        // Any answer starting with Y or y, such as "yes" or "Yep", enables the beep. Every other
        // answer, even an empty one, disables it.
        boolean yes = option.toUpperCase().startsWith("Y");
        if (yes) {
            CiteSpace.beepEnabled = true;
        } else {
            CiteSpace.beepEnabled = false;
        }
    }

}
