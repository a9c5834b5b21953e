/*
 * Copies a chosen color into GraphView's class-level article label background and repaints the
 * frame's graph panel.
 */
package unnamed;

import java.awt.Color;

import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ArticleLabelColorListener implements ChangeListener {

    private ArticleLabelColorAction action;

    ArticleLabelColorListener(ArticleLabelColorAction anAction) {
        this.action = anAction;
    }

    public final void stateChanged(ChangeEvent theEvent) {
        Object source = theEvent.getSource();
        // Reading the event's own selection model keeps each window's pick correct even after the
        // shared chooser field points to a newer window.
        Color color = source instanceof ColorSelectionModel
                ? ((ColorSelectionModel) source).getSelectedColor()
                : this.action.panel.colorChooser.getColor();
        GraphView.articleLabelBackground = color;
        this.action.panel.graphPanel.repaint();
    }
}
