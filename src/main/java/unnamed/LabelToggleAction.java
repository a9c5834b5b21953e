/*
 * Toggles label display on the graph view held by the frame; each action inverts the current
 * state, so two clicks restore it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LabelToggleAction implements ActionListener {
    private ClusterFrame panel;

    LabelToggleAction(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        GraphView graphView = this.panel.graphPanel;
        // Flips showLabels and repaints so the change appears at once.
        graphView.showLabels = !graphView.showLabels;
        graphView.repaint();
    }
}
