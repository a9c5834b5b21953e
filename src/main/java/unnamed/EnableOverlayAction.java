/*
 * Action listener that turns the graph panel's overlay on and repaints it; DisableOverlayAction
 * clears the same showOverlay flag.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EnableOverlayAction implements ActionListener {
	private ClusterFrame owner;

	EnableOverlayAction(final ClusterFrame clusterFrame) {
		this.owner = clusterFrame;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		try {
			
			this.owner.graphPanel.showOverlay = true;
			this.owner.graphPanel.repaint();
		
		} catch (NumberFormatException e2) {
			// do nothing
		}
	}
}
