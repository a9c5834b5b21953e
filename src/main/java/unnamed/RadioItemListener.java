/*
 * Binds one radio menu item to the graph panel's showLabels flag: labels are on exactly when the
 * item is selected, and the panel's refresh is called after each change.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButtonMenuItem;

final class RadioItemListener implements ActionListener
{
    private JRadioButtonMenuItem item;
    private ClusterFrame owner;

    /**
     * item is the radio button whose selection is read on each action.
     */
    RadioItemListener(ClusterFrame owner, JRadioButtonMenuItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        boolean enabled = false;
        if (this.item.isSelected()) {
            enabled = true;
        }
        this.owner.graphPanel.showLabels = enabled;
        this.owner.graphPanel.refresh();
    }
}
