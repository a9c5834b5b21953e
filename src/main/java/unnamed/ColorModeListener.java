/*
 * Flips the panel between cluster and source coloring, relabels the button and repaints.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ColorModeListener implements ActionListener {

	private DualMapPanel view;

	ColorModeListener(DualMapPanel view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(final ActionEvent evt) {
		this.view.colorByCluster = !this.view.colorByCluster;
		// The label names the mode now active: a true flag shows "Color by Cluster".
		view.colorByClusterButton.setText(this.view.colorByCluster ? "Color by Cluster"
				: "Color by Source");
		this.view.repaint();
	}
}
