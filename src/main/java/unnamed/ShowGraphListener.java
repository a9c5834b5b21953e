package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowGraphListener implements ActionListener {
	private DatabaseControlPanel mainWindow;

	ShowGraphListener(DatabaseControlPanel mainWindow) {
		this.mainWindow = mainWindow;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DatabaseControlPanel self = mainWindow;
		// Refreshes the panel's projectName from getProjectName before the Project is built from
		// it.
		self.projectName = self.getProjectName();
		Project theProject = new Project(self.projectName);
	}
}
