/*
 * Queues a new LayoutLoader for the owner with SwingUtilities.invokeLater, so the action handler
 * returns before that loader runs.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class LaunchWindowListener implements ActionListener {
    private ClusterFrame owner;

    LaunchWindowListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        SwingUtilities.invokeLater(new LayoutLoader(owner));
    }
}
