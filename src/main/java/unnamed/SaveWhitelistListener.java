/*
 * Forwards a menu action to the summary's saveWhitelist, using nothing from the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveWhitelistListener implements ActionListener {
    private ClusterSummary target;

    SaveWhitelistListener(ClusterSummary target) {
        this.target = target;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        target.saveWhitelist();
    }
}
