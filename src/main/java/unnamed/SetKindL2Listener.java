/*
 * Switches the frame's graph view to ClusterInfo.KIND_L2; all handling of the change is left to
 * GraphView.setKind.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetKindL2Listener implements ActionListener {
    private ClusterFrame panel;

    SetKindL2Listener(ClusterFrame panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent arg0) {
        panel.graphPanel.setKind(ClusterInfo.KIND_L2);
    }
}
