package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleGridAction implements ActionListener {
    private ClusterFrame panel;

    ToggleGridAction(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // Flips showGrid and paints the whole view synchronously rather than queuing a repaint.
        this.panel.graphPanel.showGrid = !this.panel.graphPanel.showGrid;
        this.panel.graphPanel.paintImmediately(0, 0, this.panel.graphPanel.getWidth(), this.panel.graphPanel.getHeight());
    }
}
