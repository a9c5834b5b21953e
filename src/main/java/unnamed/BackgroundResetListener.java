/*
 * Marks the panel for refresh, resets its refresh button's background to the default color of a
 * newly made JButton, and repaints the panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class BackgroundResetListener implements ActionListener {

	private DualMapPanel view;

	BackgroundResetListener(DualMapPanel view) {
		this.view = view;
	}

	@Override
	public final void actionPerformed(final ActionEvent evt) {
		view.markRefreshNeeded();
		view.refreshButton.setBackground(new JButton().getBackground());
		view.repaint();
	}
}
