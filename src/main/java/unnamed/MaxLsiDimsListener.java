/*
 * Prompts for the maximum LSI dimensions of labels, prefilled with the current value, and writes
 * the parsed integer straight into the graph panel's maxLsiDims field before repainting; unlike
 * MaxLsiDimsApplyListener, it bypasses setMaxLsiDims.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class MaxLsiDimsListener implements ActionListener
{
    private ClusterFrame owner;

    MaxLsiDimsListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        final String limitString = JOptionPane.showInputDialog(null, "Set the maximum LSI dims of labels to display", this.owner.graphPanel.maxLsiDims);
        final GraphView graphPanel = this.owner.graphPanel;
        final int parseInt = Integer.parseInt(limitString);
        graphPanel.maxLsiDims = parseInt;
        this.owner.graphPanel.repaint();
    }
}
