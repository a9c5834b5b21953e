package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets viewMode to VIEW_LANDSCAPE before calling showSimpleView, so that method sees the new mode;
 * ViewSelectorListener does the same for entry 4.
 */
final class SwitchToSimpleAction implements ActionListener {
    private ClusterFrame panel;

    SwitchToSimpleAction(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.panel.graphPanel.viewMode = GraphView.VIEW_LANDSCAPE;
        this.panel.graphPanel.showSimpleView();
    }
}
