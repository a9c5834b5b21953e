package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleColorPatternListener implements ActionListener
{
    private ClusterFrame owner;

    ToggleColorPatternListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The colour pattern is toggled, then repainted so the change is drawn.
        this.owner.graphPanel.toggleColorPattern();
        this.owner.graphPanel.repaint();
    }
}
