package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Saves the cluster summary when the action fires.
 */
final class FirstActionListener implements ActionListener {
    private ClusterSummary target;

    FirstActionListener(ClusterSummary target) {
        this.target = target;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        target.saveClusterSummary();
    }
}
