/*
 * Stores the given frame yet never reads it, and the handler has no statements, so every event
 * passes without effect.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoOpActionListener22 implements ActionListener {
    private ClusterFrame panel;

    NoOpActionListener22(ClusterFrame panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The event changes nothing.
    }
}
