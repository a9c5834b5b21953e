/*
 * Marks the import format as WOS and then starts the panel's record import.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ImportWosListener implements ActionListener {
	private DatabaseView mainWindow;

	ImportWosListener(DatabaseView mainWindow) {
		this.mainWindow = mainWindow;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Set before importRecords so that the call sees the WOS format.
		mainWindow.selectedFormat = "WOS";
		mainWindow.importRecords();
	}
}
