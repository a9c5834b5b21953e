/*
 * Clears the selection of the frame's graph view whenever the action fires, leaving all the work
 * to clearSelection.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearSelectionListener implements ActionListener {

    private ClusterFrame panel;

    ClearSelectionListener(ClusterFrame panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.graphPanel.clearSelection();
    }
}
