/*
 * Switches the graph panel's main-path colouring between temporal and rainbow and reports the
 * change in a message dialog; the flag is flipped, so each click alternates.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ColorPatternListener implements ActionListener
{
    private ClusterFrame owner;

    ColorPatternListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        String message;
        // The message names the old pattern, then the new one.
        if (this.owner.graphPanel.colorPatternTemporal) {
            message = "Temporal => Rainbow.";
            this.owner.graphPanel.colorPatternTemporal = false;
        }
        else {
            message = "Rainbow => Temporal.";
            this.owner.graphPanel.colorPatternTemporal = true;
        }
        JOptionPane.showMessageDialog(null, message, "Main Path Color Patterns Changed", JOptionPane.INFORMATION_MESSAGE);
    }
}
