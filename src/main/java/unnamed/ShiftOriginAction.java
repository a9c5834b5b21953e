/*
 * Calls the graph view's shift with (0, 0) on each action; ShiftRightAction and ShiftUpAction make
 * the same call with 1 and 2 first.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShiftOriginAction implements ActionListener {
    private ClusterFrame panel;

    ShiftOriginAction(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.panel.graphPanel.shift(0, 0);
    }
}
