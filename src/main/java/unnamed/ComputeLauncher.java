/*
 * Starts a new background thread running ComputeTask on each action, so the event thread is not
 * held while centrality is computed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ComputeLauncher implements ActionListener {
    final ClusterFrame panel;

    ComputeLauncher(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        new Thread(new ComputeTask(this)).start();
    }
}
