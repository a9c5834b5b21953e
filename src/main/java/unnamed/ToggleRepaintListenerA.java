/*
 * Flips the panel's useBlondel flag on each action and repaints, so two clicks bring back the
 * first setting.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleRepaintListenerA implements ActionListener {

	private DualMapPanel view;

	ToggleRepaintListenerA(DualMapPanel view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(final ActionEvent evt) {
		view.useBlondel = !view.useBlondel;
		view.repaint();
	}
}
