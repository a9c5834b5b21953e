/*
 * Only when linearRadio is selected does this clear all filters, node and edge styles, and the
 * other three filter controls; otherwise the action does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectAllAction implements ActionListener {
    private ClusterFrame panel;

    SelectAllAction(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        if (this.panel.linearRadio.isSelected()) {
            // filterOn is cleared before the resets, so the view is unfiltered when repaint runs.
            this.panel.graphPanel.filterOn = false;
            this.panel.graphPanel.resetNodeStyles();
            this.panel.graphPanel.resetEdgeStyles();
            this.panel.graphPanel.clearFilters();
            this.panel.resetViewItem.setSelected(false);
            this.panel.mediumRadio.setSelected(false);
            this.panel.circleRadio.setSelected(false);
            this.panel.graphPanel.repaint();
        }
    }
}
