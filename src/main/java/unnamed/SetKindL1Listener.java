package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetKindL1Listener implements ActionListener {
    private ClusterFrame panel;

    SetKindL1Listener(ClusterFrame panel) {
        this.panel = panel;
    }

    /**
     * Sets the display kind of the graph panel to ClusterInfo.KIND_L1.
     */
    @Override
    public final void actionPerformed(ActionEvent arg0) {
        // The L2 and L3 listeners differ from this one only in the constant passed.
        panel.graphPanel.setKind(ClusterInfo.KIND_L1);
    }
}
