package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs exportLayer; a JsonException is only printed to stderr, and no dialog is shown.
 */
final class RunSActionListener implements ActionListener {
    private MainFrame owner;

    RunSActionListener(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        try {
            owner.exportLayer();
        } catch (JsonException e) {
            System.err.println("Spring(1536): " + e.getMessage());
        }
    }
}
