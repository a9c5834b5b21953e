/*
 * Action listener that calls recompute on the owning frame's graph panel directly inside
 * actionPerformed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RecomputeAction implements ActionListener {
	private ClusterFrame owner;

	RecomputeAction(final ClusterFrame clusterFrame) {
		this.owner = clusterFrame;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		this.owner.graphPanel.recompute();
	}
}
