package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FlipColorsListener implements ActionListener
{
    private ClusterFrame owner;

    FlipColorsListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            // Each click inverts colorFlipped, so a second click restores the previous colouring.
            this.owner.graphPanel.colorFlipped = !this.owner.graphPanel.colorFlipped;
            this.owner.graphPanel.repaint();
        }
        catch (NumberFormatException nfe) {
            return;
        }
    }
}
