/*
 * Sets the graph view's useClusterColors flag to match whether the frame's themeRadio button is
 * selected. No repaint is requested here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowSelectionListener implements ActionListener {
    private ClusterFrame panel;

    ShowSelectionListener(ClusterFrame panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        boolean useClusterColors = false;
        if (panel.themeRadio.isSelected()) {
            useClusterColors = true;
        }

        panel.graphPanel.useClusterColors = useClusterColors;
    }
}
