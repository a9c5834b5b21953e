/*
 * Sets the graph panel's sort mode to "H"; SelectEListener and SelectTListener do the same for "E"
 * and "T".
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectHListener implements ActionListener
{
    private ClusterFrame owner;

    SelectHListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.owner.graphPanel.setSortMode("H");
    }
}
