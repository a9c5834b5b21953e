/*
 * On each change in the chooser, copies the color held in the view's current colorChooser to the
 * view's background and repaints.
 */
package unnamed;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ColorChooserListener implements ChangeListener {
    private GraphMLView view;

    ColorChooserListener(GraphMLView view) {
        this.view = view;
    }

    @Override
    public final void stateChanged(ChangeEvent ce) {
        final Color newColor = view.colorChooser.getColor();
        view.setBackground(newColor);
        view.repaint();
    }
}
