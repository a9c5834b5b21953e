/*
 * Calls shift(2, 0) on the graph view on each action, with no other state changed here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShiftUpAction implements ActionListener {
    private ClusterFrame panel;

    ShiftUpAction(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.panel.graphPanel.shift(2, 0);
    }
}
