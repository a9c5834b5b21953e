/*
 * Turns age bubbles on or off from the menu item, keeping them exclusive with citing-time bubbles,
 * then reapplies the owner's cluster matrix and repaints.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CheckBoxExclusiveListenerB implements ActionListener
{
    private ClusterFrame owner;

    CheckBoxExclusiveListenerB(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        final boolean selected = this.owner.bubbleByAgeItem.isSelected();
        this.owner.bubbleByAgeItem.setSelected(selected);
        this.owner.graphPanel.bubbleByAge = selected;
        // Only turning the mode on clears the pending refresh and unchecks citing-time bubbles, so
        // those are switched off alongside.
        if (selected) {
            ClusterInfo.setPendingRefresh(false);
            this.owner.graphPanel.bubbleByCitingTime = false;
            this.owner.bubbleByCitingTimeItem.setSelected(false);
        }
        this.owner.graphPanel.setMatrixMode(this.owner.clusterMatrix);
        this.owner.graphPanel.repaint();
    }
}
