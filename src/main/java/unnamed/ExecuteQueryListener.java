/*
 * Runs the panel's query on every click by calling executeQuery.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExecuteQueryListener implements ActionListener {
	private DatabaseView mainWindow;

	ExecuteQueryListener(DatabaseView mainWindow) {
		this.mainWindow = mainWindow;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		mainWindow.executeQuery();
	}
}
