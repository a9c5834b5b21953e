package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartupCheckListener implements ActionListener {
    private ClusterFrame panel;

    StartupCheckListener(ClusterFrame paramScreen) {
        this.panel = paramScreen;
    }

    public final void actionPerformed(ActionEvent paramActionEvent) {
        // Each click reruns the static startup check.
        ClusterFrame.runStartupCheck();
    }
}
