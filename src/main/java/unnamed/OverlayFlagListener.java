package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButtonMenuItem;

/**
 * Copies the selection state of a radio menu item into the panel's showOverlay flag and
 * repaints.
 */
final class OverlayFlagListener implements ActionListener {
    private ClusterFrame owner;
    private JRadioButtonMenuItem menuItem;

    OverlayFlagListener(ClusterFrame owner, JRadioButtonMenuItem jrb) {
        this.owner = owner;
        this.menuItem = jrb;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        try {
            boolean flag = menuItem.isSelected();
            owner.graphPanel.showOverlay = flag;
            owner.graphPanel.repaint();

        } catch(NumberFormatException e) { }
    }
}
