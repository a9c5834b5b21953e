package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import org.json.JSONException;

/**
 * Runs exportDl; a JSONException is only printed to stderr, and no dialog is shown.
 */
final class RunPrimaryActionListener implements ActionListener {
    private ClusterFrame owner;

    RunPrimaryActionListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        try {
            owner.exportDl();
        } catch (JSONException e) {
            System.err.println("Spring(1413): " + e.getMessage());
        }
    }
}
