package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class MaxHullLayersListener implements ActionListener {
    private ClusterFrame panel;

    MaxHullLayersListener(ClusterFrame panel) {
        this.panel = panel;
    }

    /**
     * Updates the maximum number of layers allowed.
     * 
     * @param arg0
     *            The event object.
     */
    @Override
    public final void actionPerformed(ActionEvent arg0) {
        // On cancel, parseInt receives null and throws NumberFormatException, so maxLayers keeps
        // its value. maxLayers is static and applies to all clusters.
        try {
            // Get the maximum number of layers allowed from the user
            String maxLayersString = JOptionPane.showInputDialog(
                    null,
                    "Enter the maximum number of layers allowed:",
                    String.valueOf(ClusterInfo.maxLayers));
            // Parse the input as an integer
            ClusterInfo.maxLayers = Integer.parseInt(maxLayersString);
            // Repaint the graph panel
            panel.graphPanel.repaint();
        } catch (NumberFormatException e) {
            // If the input is not a valid integer, do nothing
        }
    }
}
