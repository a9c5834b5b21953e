package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveOverlayListener implements ActionListener {

	private DualMapPanel view;

	RemoveOverlayListener(DualMapPanel view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(final ActionEvent evt) {
		// Removes the overlay first so the following repaint draws without it.
		view.removeOverlay();
		view.repaint();
	}
}
