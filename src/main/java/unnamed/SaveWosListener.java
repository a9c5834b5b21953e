/*
 * Exports the records named by the panel's query lines, passing getQueryLines straight to
 * exportSelectedRecords.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveWosListener implements ActionListener {
	private DatabaseView mainWindow;

	SaveWosListener(DatabaseView mainWindow) {
		this.mainWindow = mainWindow;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String[] records = mainWindow.getQueryLines();
		mainWindow.exportSelectedRecords(records);
	}
}
