/*
 * Sets the graph panel's stopRequested flag on an action; nothing in this listener clears the
 * flag, and it does no other work.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetPFlagListener implements ActionListener {
    private ClusterFrame owner;

    SetPFlagListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        owner.graphPanel.stopRequested = true;
    }
}
