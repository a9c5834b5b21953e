/*
 * Prompts for a new font size, showing the current one, stores it as a float and repaints the
 * whole view at once.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class FontSizeAction implements ActionListener {
    private ClusterFrame panel;

    FontSizeAction(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        String showInputDialog = JOptionPane.showInputDialog(null, "Current (" + this.panel.graphPanel.fontSize + "): ");
        // a cancelled dialog returns null, which keeps the current size
        if (showInputDialog != null) {
            // Text that is not a number, such as "abc", is ignored and the old size kept; the view
            // is still repainted below either way.
            try {
                this.panel.graphPanel.fontSize = Float.parseFloat(showInputDialog);
            } catch (NumberFormatException e) {
            }
        }
        this.panel.graphPanel.paintImmediately(0, 0, this.panel.graphPanel.getWidth(), this.panel.graphPanel.getHeight());
    }
}
