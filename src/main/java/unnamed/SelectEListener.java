/*
 * Sets the graph panel's sort mode to "E"; SelectHListener and SelectTListener do the same for "H"
 * and "T".
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectEListener implements ActionListener
{
    private ClusterFrame owner;

    SelectEListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.owner.graphPanel.setSortMode("E");
    }
}
