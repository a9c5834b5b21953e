package unnamed;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ArcAlphaSpinnerListener implements ChangeListener {

	private DualMapPanel view;

	ArcAlphaSpinnerListener(DualMapPanel view) {
		this.view = view;
	}

	@Override
	public final void stateChanged(final ChangeEvent evt) {
		// Ignores changes from any spinner other than the arc alpha one.
		if (((JSpinner) evt.getSource()).equals(view.arcAlphaSpinner)) {

			// The spinner holds thousandths, so a value of 250 gives arcAlpha 0.25.
			view.arcAlpha = (float) ((Integer) view.arcAlphaSpinner.getValue())
					/ 1000.0f;
			view.markRefreshNeeded();
		}

	}
}
