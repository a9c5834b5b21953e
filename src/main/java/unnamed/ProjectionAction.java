/*
 * Switches the graph view to layout 7, selects entry 2 in the link-rank combo and queues a
 * repaint, in that order.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProjectionAction implements ActionListener {
    private ClusterFrame panel;

    ProjectionAction(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.panel.graphPanel.setLayout(7);
        this.panel.linkRankCombo.setSelectedIndex(2);
        this.panel.graphPanel.repaint();
    }
}
