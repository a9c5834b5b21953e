package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleLabelsAction implements ActionListener {
    private ClusterFrame panel;

    ToggleLabelsAction(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // Flips labelsVisible and paints at once, unlike LabelToggleAction, which flips showLabels
        // without painting.
        this.panel.graphPanel.labelsVisible = !this.panel.graphPanel.labelsVisible;
        this.panel.graphPanel.paintImmediately(this.panel.graphPanel.getBounds());
    }
}
