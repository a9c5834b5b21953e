package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action to reset the colors of the graph to their default values.
 * 
 */
final class ResetColorsAction implements ActionListener {

	/** Parent of this action. */
	private ClusterFrame owner;

	/**
	 * Default and only constructor, initializes member variables.
	 * 
	 * @param clusterFrame
	 *            parent of this action
	 */
	ResetColorsAction(final ClusterFrame clusterFrame) {
		this.owner = clusterFrame;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {

		final GraphView gp = this.owner.graphPanel;

		gp.nodeColor = Color.BLACK;
		gp.nodeColorCustom = false;

		gp.selectedNodeColor = Color.red;

		// highlightedEdgeColor and textFillColor are static, so this reset applies to every
		// GraphView. Both colors are semi-transparent.
		GraphView.highlightedEdgeColor = new Color(204, 204, 204, 120);
		gp.highlightedEdgeColorCustom = false;

		gp.labelColor = Color.white;

		GraphView.textFillColor = new Color(255, 255, 255, 20);

		gp.burstLinkColor = Color.white;

		// The year colours are rebuilt from the current colour scheme, so the chosen scheme
		// survives the reset.
		gp.colorPairs = ColorPair.createPalette(Math.max(1, gp.yearCount));

		gp.repaint();

	}

}
