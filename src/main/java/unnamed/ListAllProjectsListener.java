package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Click handler that lists existing projects through showExistingProjects on the owning panel.
 */
final class ListAllProjectsListener implements ActionListener {
	private DatabaseControlPanel mainWindow;

	ListAllProjectsListener(DatabaseControlPanel mainWindow) {
		this.mainWindow = mainWindow;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		mainWindow.showExistingProjects();
	}
}
