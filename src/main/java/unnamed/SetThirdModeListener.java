/*
 * Turns the graph panel's third mode on and the other two off, then repaints the whole panel at
 * once.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetThirdModeListener implements ActionListener {
    private ClusterFrame owner;

    SetThirdModeListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // A NumberFormatException from any setter is swallowed, which skips the setters after it
        // but still runs the immediate repaint below.
        try {
            owner.graphPanel.setThirdMode(true);
            owner.graphPanel.setSecondMode(false);
            owner.graphPanel.setFirstMode(false);
        } catch (java.lang.NumberFormatException e) {
        }
        owner.graphPanel.paintImmediately(0, 0, owner.graphPanel.getWidth(), owner.graphPanel.getHeight());
    }
}
