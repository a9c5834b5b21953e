/*
 * Live handler for the fill colour chooser: on each colour change it reads the chooser through the
 * FillColorListener's frame, applies uncertainty with true, sets the graph panel's fill colour and
 * repaints.
 */
package unnamed;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class FillColorChangeListener implements ChangeListener
{
    private FillColorListener owner;

    FillColorChangeListener(FillColorListener owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        final Color fillColor = this.owner.owner.colorChooser.getColor();
        this.owner.owner.graphPanel.applyUncertainty(true);
        this.owner.owner.graphPanel.setFillColor(fillColor);
        this.owner.owner.graphPanel.repaint();
    }
}
