/*
 * Enters or leaves cluster-move mode from the menu item: the panel's clusterMoveMode flag and
 * cursor follow the item's selection, showing a move cursor when on and the default cursor when
 * off, then updateCursorMode and a repaint follow.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CursorToggleListener implements ActionListener
{
    private ClusterFrame owner;

    CursorToggleListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (this.owner.clusterMoveModeItem.isSelected()) {
            this.owner.graphPanel.clusterMoveMode = true;
            this.owner.graphPanel.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        }
        else {
            this.owner.graphPanel.clusterMoveMode = false;
            this.owner.graphPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        this.owner.graphPanel.updateCursorMode();
        this.owner.graphPanel.repaint();
    }
}
