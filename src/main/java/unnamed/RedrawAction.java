/*
 * Calls refresh on the frame's graph view whenever the action fires; all the work is done in that
 * method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RedrawAction implements ActionListener {
    private ClusterFrame panel;

    RedrawAction(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.panel.graphPanel.refresh();
    }
}
