/*
 * Switches the graph view to layout 5, selects entry 7 in the link-rank combo and queues a
 * repaint.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ZoomModeAction implements ActionListener {
    private ClusterFrame panel;

    ZoomModeAction(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.panel.graphPanel.setLayout(5);
        this.panel.linkRankCombo.setSelectedIndex(7);
        this.panel.graphPanel.repaint();
    }
}
