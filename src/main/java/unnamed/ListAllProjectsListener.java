package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Click handler that lists existing projects through listProjects on the owning panel.
 */
final class ListAllProjectsListener implements ActionListener {
	private DatabaseView mainWindow;

	ListAllProjectsListener(DatabaseView mainWindow) {
		this.mainWindow = mainWindow;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		mainWindow.listProjects();
	}
}
