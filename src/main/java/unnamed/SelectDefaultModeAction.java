package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Selects the default display mode: sets the display flag and clears the alternative scheme. */
final class SelectDefaultModeAction implements ActionListener {
	private ClusterFrame owner;

	SelectDefaultModeAction(final ClusterFrame clusterFrame) {
		this.owner = clusterFrame;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		// Only the two flags change. Link colors set by the alternative scheme stay as they are.
		this.owner.graphPanel.displayFlag = true;
		this.owner.graphPanel.altScheme = false;
		this.owner.graphPanel.repaint();
	}
}
