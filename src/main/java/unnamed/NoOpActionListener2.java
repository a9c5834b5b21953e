/*
 * Holds a frame reference, but its handler body is empty, so a control wired to it does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoOpActionListener2 implements ActionListener {
    private ClusterFrame panel;

    NoOpActionListener2(ClusterFrame panel) {
        this.panel = panel;
    }

    /**
     * The event changes nothing.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
    }
}
