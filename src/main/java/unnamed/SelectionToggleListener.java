/*
 * Copies the radio menu item's selected state into the panel through setSelectionEnabled, not by
 * setting a field, and then repaints.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButtonMenuItem;

final class SelectionToggleListener implements ActionListener {
    private ClusterFrame owner;
    private JRadioButtonMenuItem menuItem;

    SelectionToggleListener(ClusterFrame owner, JRadioButtonMenuItem menuItem) {
        this.owner = owner;
        this.menuItem = menuItem;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        boolean flag = menuItem.isSelected();
        // Going through the setter lets the panel run whatever it ties to a selection change.
        owner.graphPanel.setSelectionEnabled(flag);
        owner.graphPanel.repaint();
    }
}
