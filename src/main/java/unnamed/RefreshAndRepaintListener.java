package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action listener that refreshes the view of the graph panel.
 */
final class RefreshAndRepaintListener implements ActionListener {
    private ClusterFrame panel;

    RefreshAndRepaintListener(ClusterFrame panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The repaint is requested after refresh, so it draws the refreshed view.
        panel.graphPanel.refresh();
        panel.graphPanel.repaint();
    }
}
