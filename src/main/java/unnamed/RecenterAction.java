/*
 * Returns a view whose layout is not done to the cluster view, deselects everything and scrolls
 * both bars to half the view's size. When layoutDone is already true it does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RecenterAction implements ActionListener {
    private ClusterFrame panel;

    RecenterAction(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        if (!this.panel.graphPanel.layoutDone) {
            this.panel.graphPanel.viewMode = GraphView.VIEW_CLUSTER;
            this.panel.graphPanel.layoutDone = true;
            // refresh runs only when nothing is selected, and it runs before deselectAll clears
            // the selection.
            if (!this.panel.graphPanel.hasSelection()) {
                this.panel.graphPanel.refresh();
            }
            this.panel.graphPanel.deselectAll();
            this.panel.graphPanel.horizontalScroll.setValue(this.panel.graphPanel.getWidth() / 2);
            ((ZoomablePanel) this.panel.graphPanel).verticalScroll.setValue(this.panel.graphPanel.getHeight() / 2);
        }
    }
}
