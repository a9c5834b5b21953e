/*
 * Delegates to the graph view's undo on each action; any repaint is left to that method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UndoAction implements ActionListener {
    private ClusterFrame panel;

    UndoAction(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.panel.graphPanel.undo();
    }
}
