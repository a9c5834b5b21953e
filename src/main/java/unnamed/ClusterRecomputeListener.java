/*
 * Asks the graph panel to recompute its clusters and then repaints it so the new grouping appears;
 * a NumberFormatException ends the action quietly without repainting.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClusterRecomputeListener implements ActionListener
{
    private ClusterFrame owner;

    ClusterRecomputeListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            this.owner.graphPanel.recomputeClusters();
            this.owner.graphPanel.repaint();
        }
        catch (NumberFormatException nfe) {
            return;
        }
    }
}
