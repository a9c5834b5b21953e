/*
 * Flips the dual map panel's color-by-cluster flag, reports the new value in a message dialog, and
 * repaints.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ColorByClusterAction implements ActionListener {

    private DualMapPanel controlPanel;

    ColorByClusterAction(DualMapPanel aControlPanel) {
        this.controlPanel = aControlPanel;
    }

    public final void actionPerformed(ActionEvent evt) {

        this.controlPanel.colorByCluster = (!this.controlPanel.colorByCluster);
        // The modal dialog blocks until dismissed, so the repaint happens only after the user
        // closes it.
        JOptionPane.showMessageDialog(null, "Color by cluster: " + this.controlPanel.colorByCluster);
        this.controlPanel.repaint();
    }
}
