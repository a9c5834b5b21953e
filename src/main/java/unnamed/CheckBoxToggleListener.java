/*
 * Passes whether the circle radio item is selected to the graph panel's updateLayout, then
 * repaints so the new layout shows.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CheckBoxToggleListener implements ActionListener
{
    private ClusterFrame owner;

    CheckBoxToggleListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        final boolean selected = this.owner.circleRadio.isSelected();
        this.owner.circleRadio.setSelected(selected);
        this.owner.graphPanel.updateLayout(selected);
        this.owner.graphPanel.repaint();
    }
}
