package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action to toggle the display flag of the graph.
 * 
 */
final class ToggleDisplayFlagAction implements ActionListener {

	/** Parent of this action. */
	private ClusterFrame owner;

	/**
	 * Default and only constructor, initializes member variables.
	 * 
	 * @param clusterFrame
	 *            parent of this action
	 */
	ToggleDisplayFlagAction(final ClusterFrame clusterFrame) {
		this.owner = clusterFrame;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		// A plain field write triggers no redraw, so the explicit repaint is needed to show the
		// new state.
		this.owner.graphPanel.displayFlag = !this.owner.graphPanel.displayFlag;
		this.owner.graphPanel.repaint();
	}

}
