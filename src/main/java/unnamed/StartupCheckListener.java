package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartupCheckListener implements ActionListener {
    private ClusterFrame panel;

    StartupCheckListener(ClusterFrame frame) {
        this.panel = frame;
    }

    public final void actionPerformed(ActionEvent e) {
        // Each click reruns the static startup check.
        ClusterFrame.runStartupCheck();
    }
}
