/*
 * Copies the radio menu item's selected state into the panel's showLabels flag, then revalidates
 * and repaints the panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButtonMenuItem;

final class ToggleFlagListener implements ActionListener {
    private ClusterFrame owner;
    private JRadioButtonMenuItem menuItem;

    ToggleFlagListener(ClusterFrame owner, JRadioButtonMenuItem menuItem) {
        this.owner = owner;
        this.menuItem = menuItem;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        try {
            boolean flag = (menuItem.isSelected() ? true : false);
            owner.graphPanel.showLabels = flag;
            // Revalidating first lets the layout update for labels shown or hidden before the
            // repaint.
            owner.graphPanel.revalidate();
            owner.graphPanel.repaint();

        } catch(NumberFormatException e) { }
    }
}
