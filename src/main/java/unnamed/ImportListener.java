package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Imports projects from a text file of project profiles.
 */
final class ImportListener implements ActionListener {
	private ProjectManager manager;

	ImportListener(ProjectManager manager) {
		this.manager = manager;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		manager.importProjects();
	}
}
