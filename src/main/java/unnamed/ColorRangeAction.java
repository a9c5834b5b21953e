/*
 * Reads two integers from input dialogs into the frame's gridRows and gridCols, prompted as
 * lightness and darkness, then calls applyColors.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ColorRangeAction implements ActionListener {
    private ClusterFrame panel;

    ColorRangeAction(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // If either entry is not an integer, or a dialog is cancelled (parseInt(null) throws),
        // applyColors is skipped, though a valid first value stays stored.
        try {
            this.panel.gridRows = Integer.parseInt(JOptionPane.showInputDialog("Input lightness (0...):"));
            this.panel.gridCols = Integer.parseInt(JOptionPane.showInputDialog("Input darkness (...250):"));
            this.panel.applyColors();
        } catch (NumberFormatException e) {
        }
    }
}
