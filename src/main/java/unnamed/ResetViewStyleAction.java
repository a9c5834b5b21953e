package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetViewStyleAction implements ActionListener {
    private ClusterFrame panel;

    ResetViewStyleAction(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // Applies the same defaults as leaving tile mode, plus full opacity. The height field and
        // font-size bar keep their values.
        this.panel.graphPanel.setLayout(0);
        this.panel.graphPanel.linkOverlay = false;
        this.panel.graphPanel.highlightColor = new Color(204, 0, 51);
        this.panel.graphPanel.setNodeSize(10);
        this.panel.graphPanel.nodeAlpha = 1.0f;
        this.panel.graphPanel.repaint();
    }
}
