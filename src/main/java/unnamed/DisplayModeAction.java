/*
 * Switches the graph view to layout 3, sets displayFlag, selects entry 4 in the link-rank combo
 * and queues a repaint; the combo change also notifies that combo's listeners.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisplayModeAction implements ActionListener {
    private ClusterFrame panel;

    DisplayModeAction(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.panel.graphPanel.setLayout(3);
        this.panel.graphPanel.displayFlag = true;
        this.panel.linkRankCombo.setSelectedIndex(4);
        this.panel.graphPanel.repaint();
    }
}
