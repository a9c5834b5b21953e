package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Click handler that delegates to exportQueryResults, not exportResults, on the owning panel.
 */
final class SaveCsvListener implements ActionListener {

	private DatabaseControlPanel mainWindow;

	SaveCsvListener(DatabaseControlPanel mainWindow) {
		this.mainWindow = mainWindow;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		mainWindow.exportQueryResults();
	}
}
