/*
 * Each click has the owning panel show the project counts.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StatisticsButtonListener implements ActionListener {
	private DatabaseView mainWindow;

	StatisticsButtonListener(DatabaseView mainWindow) {
		this.mainWindow = mainWindow;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		mainWindow.showProjectCounts();
	}
}
