/*
 * Prompts for the smallest cluster size to show, stores it on the graph panel, then rebuilds the
 * layout with updateLayout(true) and repaints.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class MinClusterSizeListener implements ActionListener
{
    private ClusterFrame owner;

    MinClusterSizeListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        final String limitString = JOptionPane.showInputDialog(null, "Set the smallest size of a cluster to show", this.owner.graphPanel.minClusterSize);
        try {
            final GraphView graphPanel = this.owner.graphPanel;
            final int parseInt = Integer.parseInt(limitString);
            graphPanel.minClusterSize = parseInt;
            this.owner.graphPanel.updateLayout(true);
            this.owner.graphPanel.repaint();
        }
        catch (Exception ex) {
            System.err.println("Spring (3275): Invalid input: " + ex.getMessage());
        }
    }
}
