/*
 * Prompts for a sleep time in milliseconds, prefilled with the current value, and passes it to
 * CrossRefClient.setSleepTime.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public final class SleepTimeListener implements ActionListener {
    @Override
    public final void actionPerformed(ActionEvent event) {
        String value = JOptionPane.showInputDialog(null, "Enter Sleep Time in ms:", Integer.valueOf(CrossRefClient.getSleepTime()));
        // A cancelled dialog returns null, which parseInt also rejects; every exception here is
        // dropped without a message.
        try {
            // only a valid number leads to the update
            CrossRefClient.setSleepTime(Integer.parseInt(value));
        } catch (Exception e2) {
        }
    }
}
