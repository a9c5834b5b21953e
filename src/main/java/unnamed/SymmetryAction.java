/*
 * Switches the graph view to layout 8, selects entry 3 in the link-rank combo and queues a
 * repaint.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SymmetryAction implements ActionListener {
    private ClusterFrame panel;

    SymmetryAction(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.panel.graphPanel.setLayout(8);
        this.panel.linkRankCombo.setSelectedIndex(3);
        this.panel.graphPanel.repaint();
    }
}
