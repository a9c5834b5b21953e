/*
 * On each chooser change, reads the frame's current colorChooser, stores that color as GraphView's
 * class-level term label background, and repaints the graph panel.
 */
package unnamed;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TermLabelColorListener implements ChangeListener {

    private TermLabelColorAction action;

    TermLabelColorListener(TermLabelColorAction anAction) {
        this.action = anAction;
    }

    public final void stateChanged(ChangeEvent theEvent) {
        Color color = this.action.panel.colorChooser.getColor();
        GraphView.termLabelBackground = color;
        this.action.panel.graphPanel.repaint();
    }
}
