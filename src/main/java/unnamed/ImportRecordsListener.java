package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delegates to importRecords on the view.
 */
final class ImportRecordsListener implements ActionListener {
	private DatabaseView view;
    
    ImportRecordsListener(DatabaseView v) {
        this.view = v;
    }//Constructor
    
    @Override
    public final void actionPerformed(ActionEvent ae) {
		view.importRecords();
    }//actionPerformed
}
