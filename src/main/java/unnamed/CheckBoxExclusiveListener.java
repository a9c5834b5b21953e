/*
 * Turns citing-time bubbles on or off from the menu item, keeping them exclusive with age bubbles,
 * then reapplies the owner's cluster matrix and repaints.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CheckBoxExclusiveListener implements ActionListener
{
    private ClusterFrame owner;

    CheckBoxExclusiveListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        final boolean selected = this.owner.bubbleByCitingTimeItem.isSelected();
        this.owner.bubbleByCitingTimeItem.setSelected(selected);
        this.owner.graphPanel.bubbleByCitingTime = selected;
        // Only turning the mode on clears the pending refresh and unchecks age bubbles, so age
        // bubbles are switched off alongside.
        if (selected) {
            ClusterInfo.setPendingRefresh(false);
            this.owner.graphPanel.bubbleByAge = false;
            this.owner.bubbleByAgeItem.setSelected(false);
        }
        this.owner.graphPanel.setMatrixMode(this.owner.clusterMatrix);
        this.owner.graphPanel.repaint();
    }
}
