/*
 * Handles an action by asking the frame's graph view to reset its graph through resetGraph.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetGraphListener implements ActionListener {
	private ClusterFrame panel;

	ResetGraphListener(ClusterFrame frame) {
		this.panel = frame;
	}

	public final void actionPerformed(ActionEvent e) {
		panel.graphPanel.resetGraph();
	}
}
