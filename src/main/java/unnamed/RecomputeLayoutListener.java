/*
 * Calls the panel's toggleTrajectoryLevel method and then repaints the panel, so the toggled
 * setting shows on the next paint.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RecomputeLayoutListener implements ActionListener {

	private DualMapPanel view;

	RecomputeLayoutListener(DualMapPanel view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(ActionEvent evt) {
		view.toggleTrajectoryLevel();
		view.repaint();
	}
}
