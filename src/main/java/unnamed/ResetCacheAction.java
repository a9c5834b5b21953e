/*
 * Each click calls the static AboutFrame.checkForUpdates and does nothing else.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ResetCacheAction implements ActionListener {
    public final void actionPerformed(final ActionEvent event) {
        AboutFrame.checkForUpdates();
    }
}
