package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButtonMenuItem;

final class SetFirstDisplayOptionListener implements ActionListener {

    private ClusterFrame panel;
    /**
     * The menu item whose selected state is copied on each event.
     */
    private JRadioButtonMenuItem item;

    SetFirstDisplayOptionListener(ClusterFrame panel, JRadioButtonMenuItem item) {
        this.panel = panel;
        this.item = item;
    }

    @Override
    public final void actionPerformed(ActionEvent arg0) {
        try {
            // set the option to the selected state of the item
            boolean selected = item.isSelected();
            // Read after the click, so the flag matches the item's new state, then a repaint shows
            // it.
            panel.graphPanel.firstDisplayOption = selected;
            // repaint the graph panel
            panel.graphPanel.repaint();
        } catch (NumberFormatException e) {
            // do nothing
        }
    }
}
