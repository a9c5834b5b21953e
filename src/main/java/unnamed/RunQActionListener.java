package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs exportNodeKeys; a JsonException is only printed to stderr, and no dialog is shown.
 */
final class RunQActionListener implements ActionListener {
    private MainFrame owner;

    RunQActionListener(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        try {
            owner.exportNodeKeys();
        } catch (JsonException e) {
            System.err.println("String (1468): " + e.getMessage());
        }
    }
}
