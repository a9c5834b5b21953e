package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the project form on a new blank project.
 */
final class NewProjectListener implements ActionListener {
	private ProjectManager manager;

	NewProjectListener(ProjectManager manager) {
		this.manager = manager;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		manager.newProject();
	}
}
