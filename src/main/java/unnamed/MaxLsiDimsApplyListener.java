/*
 * Prompts for the maximum LSI dimensions of labels, prefilled with the panel's current maxLsiDims,
 * and applies the value through setMaxLsiDims instead of writing the field, then repaints.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class MaxLsiDimsApplyListener implements ActionListener
{
    private ClusterFrame owner;

    MaxLsiDimsApplyListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        final String limitString = JOptionPane.showInputDialog(null, "Set the maximum LSI dims of labels to display", this.owner.graphPanel.maxLsiDims);
        this.owner.graphPanel.setMaxLsiDims(Integer.parseInt(limitString));
        this.owner.graphPanel.repaint();
    }
}
