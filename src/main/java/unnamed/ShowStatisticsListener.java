/*
 * Passes each action event to the view's refreshStatistics; the event's contents are not used.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowStatisticsListener implements ActionListener {

	private DatabaseView view;
    ShowStatisticsListener(DatabaseView v) {
        this.view = v;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
    	view.refreshStatistics();
    }
}
