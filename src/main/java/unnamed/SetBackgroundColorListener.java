package unnamed;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Sets the panel background to the shared color chooser's color on every change.
 */
final class SetBackgroundColorListener implements ChangeListener {
    private ClusterFrame owner;

    SetBackgroundColorListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        Color color = owner.colorChooser.getColor();
        owner.graphPanel.backgroundColor = color;
        owner.graphPanel.repaint();
    }
}
