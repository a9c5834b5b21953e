package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleLabelsAction implements ActionListener {
    private ClusterFrame panel;

    private DualMapPanel controlPanel;

    ToggleLabelsAction(ClusterFrame panel2) {
        this.panel = panel2;
    }

    ToggleLabelsAction(DualMapPanel aControlPanel) {
        this.controlPanel = aControlPanel;
    }

    /**
     * On the visualisation window it flips showLabels and paints at once, where
     * LabelToggleAction, which flips the same flag, queues a repaint. On the dual-map panel it only
     * flips the flag; the display changes on the panel's next repaint.
     */
    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        if (controlPanel != null) {
            this.controlPanel.labelsEnabled = (!this.controlPanel.labelsEnabled);
            return;
        }
        this.panel.graphPanel.showLabels = !this.panel.graphPanel.showLabels;
        this.panel.graphPanel.paintImmediately(0, 0, this.panel.graphPanel.getWidth(), this.panel.graphPanel.getHeight());
    }
}
