/*
 * Reads the frame's current colorChooser, stores its color as GraphView's class-level cluster
 * label background, and repaints the graph panel; the wrapping listener keeps that field on the
 * firing chooser.
 */
package unnamed;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ClusterLabelColorListener implements ChangeListener {

    private ClusterLabelColorAction action;

    ClusterLabelColorListener(ClusterLabelColorAction anAction) {
        this.action = anAction;
    }

    public final void stateChanged(ChangeEvent theEvent) {
        Color color = this.action.panel.colorChooser.getColor();
        GraphView.clusterLabelBackground = color;
        this.action.panel.graphPanel.repaint();
    }
}
