package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButtonMenuItem;

final class SetSecondDisplayOptionListener implements ActionListener {

    private ClusterFrame panel;
    /**
     * The menu item whose selected state is copied on each event.
     */
    private JRadioButtonMenuItem item;

    SetSecondDisplayOptionListener(ClusterFrame panel, JRadioButtonMenuItem item) {
        this.panel = panel;
        this.item = item;
    }

    /**
     * Sets the option to the selected state of the JRadioButtonMenuItem. If the
     * item is selected, the option is set to true; otherwise, it is set to
     * false.
     * 
     * @param arg0
     *            The ActionEvent that triggered the method.
     */
    @Override
    public final void actionPerformed(ActionEvent arg0) {
        try {
            // Set the option to the value of the JRadioButtonMenuItem
            boolean selected = item.isSelected();
            // Read after the click, so the flag matches the item's new state. The repaint then
            // draws the panel with the updated option.
            panel.graphPanel.secondDisplayOption = selected;
            // Repaint the graph panel
            panel.graphPanel.repaint();
        } catch (NumberFormatException e) {
            // Do nothing
        }
    }
}
