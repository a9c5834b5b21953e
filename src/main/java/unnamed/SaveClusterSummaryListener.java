/*
 * Forwards a menu action to the summary's saveClusterSummary, using nothing from the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveClusterSummaryListener implements ActionListener {
    private ClusterSummary target;

    SaveClusterSummaryListener(ClusterSummary target) {
        this.target = target;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        target.saveClusterSummary();
    }
}
