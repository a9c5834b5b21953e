/*
 * Calls the panel's toggleFilledCircles method and then repaints the panel, so the changed setting
 * is drawn right away.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LayoutRepaintListener implements ActionListener {

	private DualMapPanel view;

	LayoutRepaintListener(DualMapPanel view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(final ActionEvent evt) {
		view.toggleFilledCircles();
		view.repaint();
	}
}
