package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoOpActionListener2 implements ActionListener {
    private ClusterFrame panel;

    NoOpActionListener2(ClusterFrame panel) {
        this.panel = panel;
    }

    /**
     * Only reads the graph panel, so the event changes nothing.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {

        GraphView graphPanel = panel.graphPanel;
    }
}
