/*
 * Hands the action to the panel's showBackgroundColorChooser method; this listener changes no
 * state of its own and does not repaint.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowBackgroundColorChooserListener implements ActionListener {

	private DualMapPanel view;

	ShowBackgroundColorChooserListener(DualMapPanel view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(final ActionEvent arg0) {
		view.showBackgroundColorChooser();
	}
}
