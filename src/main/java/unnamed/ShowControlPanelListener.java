package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowControlPanelListener implements ActionListener {
    private ClusterFrame panel;

    ShowControlPanelListener(ClusterFrame frame) {
        this.panel = frame;
    }

    public final void actionPerformed(ActionEvent e) {
        // Each click shows the control panel again.
        this.panel.showControlPanel();
    }
}
