package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import org.json.JSONException;

/**
 * Runs exportLayer; a JSONException is only printed to stderr, and no dialog is shown.
 */
final class RunSActionListener implements ActionListener {
    private ClusterFrame owner;

    RunSActionListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        try {
            owner.exportLayer();
        } catch (JSONException e) {
            System.err.println("Spring(1536): " + e.getMessage());
        }
    }
}
