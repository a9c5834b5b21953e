package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action to toggle display of the nodes of the edges.
 * 
 */
final class ToggleEdgeNodesAction implements ActionListener {

	/** Parent of this action. */
	private ClusterFrame owner;

	/**
	 * Default and only constructor, initializes member variables.
	 * 
	 * @param clusterFrame
	 *            parent of this action
	 */
	ToggleEdgeNodesAction(final ClusterFrame clusterFrame) {
		this.owner = clusterFrame;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		try {
			// Toggles from the field's previous value rather than from the menu item's selection
			// state, then repaints to show or hide the nodes.
			this.owner.graphPanel.showEdgeNodes = !this.owner.graphPanel.showEdgeNodes;
			this.owner.graphPanel.repaint();
		} catch (NumberFormatException e2) {
			// do nothing
		}
	}

}
