/*
 * Relays an action to the owning window's exportRef2Pmid method, which does the export; this class
 * adds no logic.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExportRef2PmidListener implements ActionListener {
    private ClusterFrame owner;

    ExportRef2PmidListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        owner.exportRef2Pmid();
    }
}
