/*
 * Turns the panel's transparency on or off from a radio menu item and repaints.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButtonMenuItem;

final class TransparencyToggleListener implements ActionListener {
    private ClusterFrame owner;
    private JRadioButtonMenuItem menuItem;

    TransparencyToggleListener(ClusterFrame owner, JRadioButtonMenuItem menuItem) {
        this.owner = owner;
        this.menuItem = menuItem;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            boolean flag = (menuItem.isSelected() ? true : false);

            if(flag) {
                // Turning it on resets the label size, height field and link font bar to 10 and
                // makes the background white with alpha 0, fully transparent; turning it off
                // leaves these settings as they are.
                owner.graphPanel.setLabelSize(10);
                owner.heightField.setValue(10);
                owner.linkFontSizeBar.setValue(10);
                owner.graphPanel.backgroundColor = new Color(255, 255, 255, 0);
            }
            owner.graphPanel.transparencyEnabled = flag;
            owner.graphPanel.repaint();

        } catch(NumberFormatException nfe) {
            // If a NumberFormatException is thrown, transparency is left off.
            owner.graphPanel.transparencyEnabled = false;
        }

    }
}
