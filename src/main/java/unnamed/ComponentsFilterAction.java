/*
 * Turns the graph view's filter on or off from the resetViewItem check state, applies it and
 * forces an immediate full repaint.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ComponentsFilterAction implements ActionListener {
    private ClusterFrame panel;

    ComponentsFilterAction(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        boolean z = false;
        // When checked, displayMode is forced to 1 and the other two radios are cleared; when
        // unchecked, displayMode keeps its value but filterOn becomes false.
        if (this.panel.resetViewItem.isSelected()) {
            z = true;
            this.panel.displayMode = 1;
            this.panel.mediumRadio.setSelected(false);
            this.panel.linearRadio.setSelected(false);
        }
        this.panel.graphPanel.filterOn = z;
        this.panel.graphPanel.applyFilter(this.panel.displayMode);
        this.panel.graphPanel.repaint();
        // Paints the whole view synchronously after the queued repaint.
        this.panel.graphPanel.paintImmediately(0, 0, this.panel.graphPanel.getWidth(), this.panel.graphPanel.getHeight());
    }
}
