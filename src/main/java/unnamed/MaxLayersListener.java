/*
 * Asks the user for a maximum layer count, offering the current value, and stores it clamped to
 * the panel's layerLimit.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class MaxLayersListener implements ActionListener {
    private ClusterFrame owner;

    MaxLayersListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        String layers = JOptionPane.showInputDialog(null,
            "Enter the maximum number of layers",
            owner.graphPanel.maxLayers);

        try {
            // Cancelling the dialog gives null, which makes parseInt throw, so cancel also shows
            // the invalid-input message.
            int tempLayers = Integer.parseInt(layers);
            // Only an upper bound is applied: with layerLimit 8, entering 12 stores 8, while zero
            // or negative values are kept as entered.
            owner.graphPanel.maxLayers = Math.min(
                tempLayers, owner.graphPanel.layerLimit);

        } catch(Exception nfe) {
            JOptionPane.showMessageDialog(null,
                "The input is invalid. Try again with an integer, such as 5.");
        }
    }
}
