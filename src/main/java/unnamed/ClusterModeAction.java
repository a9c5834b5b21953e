/*
 * Switches the graph view to layout 6 and queues a repaint so the new layout shows; nothing else
 * in the frame changes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClusterModeAction implements ActionListener {
    private ClusterFrame panel;

    ClusterModeAction(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.panel.graphPanel.setLayout(6);
        this.panel.graphPanel.repaint();
    }
}
