package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenWindowListener implements ActionListener {

    private ClusterFrame panel;

    OpenWindowListener(ClusterFrame panel) {
        this.panel = panel;
    }

    /**
     * Opens a new EmFrame for the graph panel of the current frame.
     */
    @Override
    public final void actionPerformed(ActionEvent arg0) {
        // Each event creates a new EmFrame on the same graph panel object, and no reference to it
        // is kept.
        new EmFrame(panel.graphPanel);
    }
}
