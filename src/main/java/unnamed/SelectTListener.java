/*
 * Sets the graph panel's sort mode to "T"; SelectEListener and SelectHListener do the same for "E"
 * and "H".
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectTListener implements ActionListener
{
    private ClusterFrame owner;

    SelectTListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.owner.graphPanel.setSortMode("T");
    }
}
