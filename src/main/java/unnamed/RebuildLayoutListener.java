/*
 * Runs the graph panel's relayout; unlike RepaintListener, it does not force an immediate paint
 * afterward.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RebuildLayoutListener implements ActionListener
{
    private ClusterFrame owner;

    RebuildLayoutListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.owner.graphPanel.relayout();
    }
}
