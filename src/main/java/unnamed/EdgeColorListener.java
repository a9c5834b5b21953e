/*
 * On every change of the colour chooser, copies its current colour into the graph view's edge
 * colour, turns dashedLines off and repaints.
 */
package unnamed;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class EdgeColorListener implements ChangeListener {
    private ClusterFrame panel;

    EdgeColorListener(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void stateChanged(ChangeEvent changeEvent) {
        Color color = this.panel.colorChooser.getColor();
        this.panel.graphPanel.dashedLines = false;
        this.panel.graphPanel.edgeColor = color;
        this.panel.graphPanel.repaint();
    }
}
