package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RepaintAllAction implements ActionListener {
    private ClusterFrame panel;

    RepaintAllAction(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        this.panel.graphPanel.refresh();
    }
}
