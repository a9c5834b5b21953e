/*
 * Flips the graph panel's altScheme flag each time it fires, then revalidates and repaints; the
 * display flag and link colors stay unchanged, unlike in SelectAltSchemeAction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleAltSchemeAction implements ActionListener {
    private ClusterFrame owner;

    ToggleAltSchemeAction(final ClusterFrame clusterFrame) {
        this.owner = clusterFrame;
    }

    @Override
	public final void actionPerformed(final ActionEvent e) {
        this.owner.graphPanel.altScheme = !this.owner.graphPanel.altScheme;
        owner.graphPanel.revalidate();
        this.owner.graphPanel.repaint();
    }
}
