/*
 * Delegates to the graph view's exportImage on each action; the frame itself does nothing else.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveImageAction implements ActionListener {
    private ClusterFrame panel;

    SaveImageAction(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.panel.graphPanel.exportImage();
    }
}
