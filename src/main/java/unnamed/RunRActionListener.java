/*
 * Forwards an action to the owning window's generateUncertaintyFiles method; the listener itself
 * holds only the owner reference.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RunRActionListener implements ActionListener {
    private ClusterFrame owner;

    RunRActionListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        owner.generateUncertaintyFiles();
    }
}
