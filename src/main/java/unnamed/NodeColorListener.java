/*
 * On every change of the colour chooser, copies its current colour into the graph view's node
 * colour and repaints; unlike the edge listener it leaves dashedLines alone.
 */
package unnamed;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class NodeColorListener implements ChangeListener {
    private ClusterFrame panel;

    NodeColorListener(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void stateChanged(ChangeEvent changeEvent) {
        Color color = this.panel.colorChooser.getColor();
        this.panel.graphPanel.nodeColor = color;
        this.panel.graphPanel.repaint();
    }
}
