package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearLayoutListener implements ActionListener
{
    private ClusterFrame owner;

    ClearLayoutListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // This clears the layout and flags a rebuild instead of rebuilding now. Heat mode is
        // switched off.
        this.owner.graphPanel.clearLayout();
        this.owner.graphPanel.needsRebuild = true;
        this.owner.graphPanel.heatMode = false;
        this.owner.graphPanel.repaint();
    }
}
