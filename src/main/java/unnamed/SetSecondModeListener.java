/*
 * Turns the graph panel's second mode on and the other two off, then repaints the whole panel at
 * once.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetSecondModeListener implements ActionListener {
    private ClusterFrame owner;

    SetSecondModeListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // A NumberFormatException from any setter is swallowed, which skips the setters after it
        // but still runs the immediate repaint below.
        try {
            owner.graphPanel.setSecondMode(true);
            owner.graphPanel.setThirdMode(false);
            owner.graphPanel.setFirstMode(false);
        } catch (java.lang.NumberFormatException e) {
        }
        owner.graphPanel.paintImmediately(0, 0, owner.graphPanel.getWidth(), owner.graphPanel.getHeight());
    }
}
