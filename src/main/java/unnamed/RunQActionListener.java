package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import org.json.JSONException;

/**
 * Runs exportNodeKeys; a JSONException is only printed to stderr, and no dialog is shown.
 */
final class RunQActionListener implements ActionListener {
    private ClusterFrame owner;

    RunQActionListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        try {
            owner.exportNodeKeys();
        } catch (JSONException e) {
            System.err.println("String (1468): " + e.getMessage());
        }
    }
}
