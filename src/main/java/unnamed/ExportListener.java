package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delegates to showYearDistribution, as query index 11 does.
 */
final class ExportListener implements ActionListener {

    private DatabaseView view;

    ExportListener(DatabaseView v) {
        this.view = v;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
		view.showYearDistribution();
    }
}
