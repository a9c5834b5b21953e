package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleTimeScaleListener implements ActionListener {

	private DualMapPanel view;

	ToggleTimeScaleListener(DualMapPanel view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(final ActionEvent evt) {
		// Toggles the time scale; unlike the toggle listeners, no repaint is requested.
		view.toggleTimeScale();
	}
}
