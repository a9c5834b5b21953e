/*
 * Switches the graph panel to its temporal layout by calling setTemporalLayout(true); this action
 * never passes false.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TemporalLayoutListener implements ActionListener
{
    private ClusterFrame owner;

    TemporalLayoutListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.owner.graphPanel.setTemporalLayout(true);
    }
}
