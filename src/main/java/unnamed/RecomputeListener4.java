package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RecomputeListener4 implements ActionListener {

	private DualMapPanel view;

	RecomputeListener4(DualMapPanel view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(final ActionEvent evt) {
		// Removes the overlay first so the following repaint draws without it.
		view.removeOverlay();
		view.repaint();
	}
}
