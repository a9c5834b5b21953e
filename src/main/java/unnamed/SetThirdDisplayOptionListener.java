/*
 * Copies the radio menu item's selected state into the graph view's thirdDisplayOption flag and
 * repaints the view afterwards.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButtonMenuItem;

final class SetThirdDisplayOptionListener implements ActionListener {
    private ClusterFrame panel;
    private JRadioButtonMenuItem item;

    SetThirdDisplayOptionListener(ClusterFrame panel, JRadioButtonMenuItem item) {
        this.panel = panel;
        this.item = item;
    }

    @Override
    public final void actionPerformed(ActionEvent arg0) {
        try {
            // The state is read when the event fires, after the click has already updated the
            // item, so it is the new value.
            boolean selected = item.isSelected();
            panel.graphPanel.thirdDisplayOption = selected;
            panel.graphPanel.repaint();
        } catch (NumberFormatException e) {
            // Do nothing
        }
    }
}
