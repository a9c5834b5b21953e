package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowGraphListener implements ActionListener {
	private DatabaseView mainWindow;

	ShowGraphListener(DatabaseView mainWindow) {
		this.mainWindow = mainWindow;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Refreshes the panel's projectName from getProjectName before the graph is drawn from
		// it.
		mainWindow.projectName = mainWindow.getProjectName();
		new GraphDrawer(mainWindow.projectName);
	}
}
