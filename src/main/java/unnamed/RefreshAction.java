/*
 * Action listener that calls refresh on the owning frame's graph panel directly inside
 * actionPerformed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshAction implements ActionListener {
	private ClusterFrame owner;

	RefreshAction(final ClusterFrame clusterFrame) {
		this.owner = clusterFrame;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		this.owner.graphPanel.refresh();
	}
}
