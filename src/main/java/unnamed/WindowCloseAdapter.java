/*
 * When the main window closes, disposes the control and node details frames if they were ever
 * created, then the main frame itself, so neither auxiliary window stays open.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseAdapter extends WindowAdapter {
    private ClusterFrame panel;

    WindowCloseAdapter(ClusterFrame owner) {
        this.panel = owner;
    }

    public final void windowClosing(WindowEvent e) {
        if (panel.controlFrame != null) {
            panel.controlFrame.dispose();
        }
        if (panel.previewFrame != null) {
            panel.previewFrame.dispose();
        }
        panel.dispose();
    }
}
