package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UpdateListener2 implements ActionListener {
    private ClusterFrame panel;

    UpdateListener2(ClusterFrame paramScreen) {
        this.panel = paramScreen;
    }

    public final void actionPerformed(ActionEvent paramActionEvent) {
        // Each click shows the control panel again.
        this.panel.showControlPanel();
    }
}
