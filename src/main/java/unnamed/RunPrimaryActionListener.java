package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs exportDl; a JsonException is only printed to stderr, and no dialog is shown.
 */
final class RunPrimaryActionListener implements ActionListener {
    private MainFrame owner;

    RunPrimaryActionListener(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        try {
            owner.exportDl();
        } catch (JsonException e) {
            System.err.println("Spring(1413): " + e.getMessage());
        }
    }
}
