package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetNodeLayoutListener implements ActionListener
{
    private ClusterFrame owner;

    ResetNodeLayoutListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // This resets the layout only. No repaint is requested from here.
        this.owner.graphPanel.resetLayout();
    }
}
