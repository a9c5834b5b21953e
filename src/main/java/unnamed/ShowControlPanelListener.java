package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowControlPanelListener implements ActionListener {
    private ClusterFrame panel;

    ShowControlPanelListener(ClusterFrame paramScreen) {
        this.panel = paramScreen;
    }

    public final void actionPerformed(ActionEvent paramActionEvent) {
        // Each click shows the control panel again.
        this.panel.showControlPanel();
    }
}
