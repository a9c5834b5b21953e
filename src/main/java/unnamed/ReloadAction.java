/*
 * Delegates to the graph view's reloadData on each action, with no checks or repaint of its own.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReloadAction implements ActionListener {
    private ClusterFrame panel;

    ReloadAction(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.panel.graphPanel.reloadData();
    }
}
