/*
 * Sets the panel's signature color from a color chooser whenever its selection changes, then
 * repaints the panel.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JColorChooser;
import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SignatureColorChangeListener implements ChangeListener {
    private SignatureColorListener parent;

    SignatureColorChangeListener(SignatureColorListener parent) {
        this.parent = parent;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        // Reads the color from the event source, so each open chooser window updates the panel.
        Object source = e.getSource();
        Color color;
        if (source instanceof ColorSelectionModel) {
            color = ((ColorSelectionModel) source).getSelectedColor();
        } else if (source instanceof JColorChooser) {
            color = ((JColorChooser) source).getColor();
        } else {
            // For any other source, falls back to the owner's current chooser, which is the one
            // most recently opened.
            color = parent.owner.colorChooser.getColor();
        }
        parent.owner.graphPanel.signatureColor = color;
        parent.owner.graphPanel.repaint();
    }
}
