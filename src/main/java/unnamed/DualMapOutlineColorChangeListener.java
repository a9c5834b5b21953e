package unnamed;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
   ChangeListener subclass for processing the color changes made in the
   color chooser of the dual map panel.
*/

final class DualMapOutlineColorChangeListener implements ChangeListener {

    private DualMapPanel panel;

    DualMapOutlineColorChangeListener( DualMapPanel panel ){
        this.panel = panel;
    }

    /**
     * Reads the panel's backgroundColorChooser and writes the result to outlineColor, then
     * repaints.
     */
    public final void stateChanged( ChangeEvent ce ){
        Color newColor = panel.backgroundColorChooser.getColor();
        panel.outlineColor = newColor;
        panel.repaint();
    }
}
