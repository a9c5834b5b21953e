package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the view's outline color chooser; no repaint is requested here.
 */
final class OutlineColorChooserListener implements ActionListener {

	private DualMapPanel view;

	OutlineColorChooserListener(DualMapPanel view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(final ActionEvent evt) {
		view.showOutlineColorChooser();
	}
}
