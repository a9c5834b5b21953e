/*
 * Delegates to the graph view's resetLayout on each action; no frame controls change and no
 * repaint is requested here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetLayoutAction implements ActionListener {
    private ClusterFrame panel;

    ResetLayoutAction(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.panel.graphPanel.resetLayout();
    }
}
