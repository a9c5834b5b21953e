/*
 * Toggles the graph view's highlightOn flag, clears the stroke of every link so none keeps a
 * custom stroke, then repaints.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetNodesAction implements ActionListener {
    private ClusterFrame panel;

    ResetNodesAction(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        GraphView graphView = this.panel.graphPanel;
        boolean z = !this.panel.graphPanel.highlightOn;
        graphView.highlightOn = z;
        // The size is read once, so the links list must not change length while the loop runs.
        int size = graphView.links.size();
        for (int i = 0; i < size; i++) {
            NetworkEdge networkEdge = (NetworkEdge) graphView.links.get(i);
            networkEdge.stroke = null;
            graphView.links.set(i, networkEdge);
        }
        this.panel.graphPanel.repaint();
    }
}
