package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Shows the project chosen in the form's project list in the form.
 */
final class ProjectSelectionListener implements ItemListener {
	private ProjectManager manager;

	ProjectSelectionListener(ProjectManager manager) {
		this.manager = manager;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		Project project;
		if (e.getStateChange() == ItemEvent.SELECTED && (project = ProjectManager.findProject((String) e.getItem())) != null) {
			manager.showProject(project, "Edit Project Properties");
		}
	}
}
