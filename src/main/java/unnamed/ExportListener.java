package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delegates to showYearDistribution, as query index 11 does; from the project form, exports the
 * project list.
 */
final class ExportListener implements ActionListener {

    private DatabaseView view;

    ExportListener(DatabaseView v) {
        this.view = v;
    }

    ExportListener(ProjectManager projects) {
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
		if (view == null) {
			ProjectManager.exportProjects(true);
			return;
		}
		view.showYearDistribution();
    }
}
