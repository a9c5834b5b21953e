/*
 * Each click asks the owning panel to compute log-likelihood ratios.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LogLikelihoodListener implements ActionListener {
	private DatabaseView mainWindow;

	LogLikelihoodListener(DatabaseView mainWindow) {
		this.mainWindow = mainWindow;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		mainWindow.computeLogLikelihoodRatios();
	}
}
