/*
 * Calls shift(1, 0) on the graph view on each action; the view repaints only if shift itself does
 * so.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShiftRightAction implements ActionListener {
    private ClusterFrame panel;

    ShiftRightAction(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.panel.graphPanel.shift(1, 0);
    }
}
