package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleAllInOneListener implements ActionListener {
    private ClusterFrame panel;

    ToggleAllInOneListener(ClusterFrame panel) {
        this.panel = panel;
    }

    /**
     * Toggles the allInOne flag in the graph panel and repaints the graph
     * panel. This is done using a try-catch block to handle any
     * NumberFormatException that may be thrown.
     */
    @Override
    public final void actionPerformed(ActionEvent arg0) {
        // Each event flips the flag, so two events restore the original value; the repaint shows
        // the change.
        try {
            // Toggle allInOne flag
            panel.graphPanel.allInOne = !panel.graphPanel.allInOne;
            panel.graphPanel.repaint();
        } catch (NumberFormatException e) {
            // Do nothing
        }
    }
}
