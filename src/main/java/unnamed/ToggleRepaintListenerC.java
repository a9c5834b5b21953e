/*
 * Flips the panel's showClusterLabels flag each time the action fires and repaints, so every
 * second click brings back the prior value.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleRepaintListenerC implements ActionListener {

	private DualMapPanel view;

	ToggleRepaintListenerC(DualMapPanel view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(final ActionEvent evt) {
		view.showClusterLabels = !view.showClusterLabels;
		view.repaint();
	}
}
