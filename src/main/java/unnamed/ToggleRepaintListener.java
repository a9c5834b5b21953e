/*
 * Flips the owner's toggled flag and paints its whole area at once through paintImmediately rather
 * than queueing a repaint.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleRepaintListener implements ActionListener {
    private GraphView owner;

    ToggleRepaintListener(GraphView owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        owner.toggled = (owner.toggled) ? false : true;
        owner.paintImmediately(0, 0, owner.getWidth(), owner.getHeight());
    }
}
