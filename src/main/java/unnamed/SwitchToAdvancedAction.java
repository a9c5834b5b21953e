package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets viewMode to VIEW_CIRCULAR before calling showAdvancedView, so that method sees the new
 * mode; ViewSelectorListener does the same for entry 5.
 */
final class SwitchToAdvancedAction implements ActionListener {
    private ClusterFrame panel;

    SwitchToAdvancedAction(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.panel.graphPanel.viewMode = GraphView.VIEW_CIRCULAR;
        this.panel.graphPanel.showAdvancedView();
    }
}
