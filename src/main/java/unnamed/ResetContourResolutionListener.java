/*
 * Asks for a new contour map resolution, prefilled with the current value, and stores it and
 * repaints only if the entry parses as an int.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ResetContourResolutionListener implements ActionListener {
    private ClusterFrame owner;

    ResetContourResolutionListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        GraphView v = owner.graphPanel;
        String value = JOptionPane.showInputDialog(null, "Reset the Contour Map Resolution", String.valueOf(v.contourResolution));
        // Cancel (null) or an empty entry leaves the resolution unchanged without any message.
        if (value == null || value.length() == 0) {
            return;
        }
        int m;
        try {
            // For example, "12" sets 12, while "1.5" shows the whole-number message and keeps the
            // old value.
            m = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(null, "The contour map resolution must be a whole number.");
            return;
        }
        v.contourResolution = m;
        v.repaint();
    }
}
