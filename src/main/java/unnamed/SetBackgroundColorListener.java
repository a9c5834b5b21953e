package unnamed;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Fills the nodes with the shared color chooser's color on every change ("Node Fill Color").
 */
final class SetBackgroundColorListener implements ChangeListener {
    private ClusterFrame owner;

    SetBackgroundColorListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        Color color = owner.colorChooser.getColor();
        owner.graphPanel.nodeColor = color;
        for (Object node : owner.graphPanel.nodes) ((GraphNode) node).color = color;
        owner.graphPanel.repaint();
    }
}
