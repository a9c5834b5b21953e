package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Click handler that delegates to exportResults on the owning panel.
 */
final class SaveResultsListener implements ActionListener {

	private DatabaseControlPanel mainWindow;

	SaveResultsListener(DatabaseControlPanel mainWindow) {
		this.mainWindow = mainWindow;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		mainWindow.exportResults();
	}
}
