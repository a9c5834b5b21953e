/*
 * Runs relayout, then paints the whole graph panel synchronously with paintImmediately, from 0,0
 * across its full width and height, instead of queueing a repaint.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RepaintListener implements ActionListener
{
    private ClusterFrame owner;

    RepaintListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.owner.graphPanel.relayout();
        this.owner.graphPanel.paintImmediately(0, 0, this.owner.graphPanel.getWidth(), this.owner.graphPanel.getHeight());
    }
}
