package unnamed;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Pushes every selection change in the chooser to the graph panel's signature color and repaints
 * at once.
 */
final class SignatureColorChangeListener implements ChangeListener {
    private SignatureColorListener parent;

    SignatureColorChangeListener(SignatureColorListener parent) {
        this.parent = parent;
    }

    @Override
    public final void stateChanged(ChangeEvent e) {
        // Reads the chooser stored on the owner, which is the most recently opened one, not the
        // event source.
        Color color = parent.owner.colorChooser.getColor();
        parent.owner.graphPanel.signatureColor = color;
        parent.owner.graphPanel.repaint();
    }
}
