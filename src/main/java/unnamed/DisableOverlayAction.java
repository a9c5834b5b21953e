/*
 * Action listener that turns the owning frame's graph panel overlay off and repaints it so the
 * change shows at once.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisableOverlayAction implements ActionListener {
	private ClusterFrame owner;

	DisableOverlayAction(final ClusterFrame clusterFrame) {
		this.owner = clusterFrame;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		try {
			
			this.owner.graphPanel.showOverlay = false;
			this.owner.graphPanel.repaint();
		
		} catch (NumberFormatException e2) {
			// do nothing
		}
	}
}
