package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delegates to removeProject, as query index 16 does.
 */
final class RemoveRecordsListener implements ActionListener {

    private DatabaseView view;

    RemoveRecordsListener(DatabaseView v) {
        this.view = v;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
		view.removeProject();
	}
    
}
