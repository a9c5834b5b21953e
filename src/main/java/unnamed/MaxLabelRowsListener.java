/*
 * Prompts for the maximum number of label rows, prefilled with the current value, stores the
 * parsed integer in the graph panel and repaints so the new limit shows on the next paint.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class MaxLabelRowsListener implements ActionListener
{
    private ClusterFrame owner;

    MaxLabelRowsListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        final String limitString = JOptionPane.showInputDialog(null, "Set the maximum rows of labels to display", this.owner.graphPanel.maxLabelRows);
        final GraphView graphPanel = this.owner.graphPanel;
        final int parseInt = Integer.parseInt(limitString);
        graphPanel.maxLabelRows = parseInt;
        this.owner.graphPanel.repaint();
    }
}
