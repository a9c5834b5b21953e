/*
 * Flips the panel's showCircles flag each time the action fires and repaints, so every second
 * click brings back the prior value.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleRepaintListenerB implements ActionListener {

	private DualMapPanel view;

	ToggleRepaintListenerB(DualMapPanel view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(final ActionEvent evt) {
		view.showCircles = !view.showCircles;
		view.repaint();
	}
}
