/*
 * Marks the panel as needing a refresh, then calls its saveImage method, each time the bound
 * action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RedrawListener implements ActionListener {

	private DualMapPanel view;

	RedrawListener(DualMapPanel view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(final ActionEvent evt) {
		view.markRefreshNeeded();
		view.saveImage();
	}
}
