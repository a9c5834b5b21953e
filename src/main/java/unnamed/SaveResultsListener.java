package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Click handler that delegates to saveResults on the owning panel.
 */
final class SaveResultsListener implements ActionListener {

	private DatabaseView mainWindow;

	SaveResultsListener(DatabaseView mainWindow) {
		this.mainWindow = mainWindow;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		mainWindow.saveResults();
	}
}
