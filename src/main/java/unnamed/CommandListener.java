/*
 * Stores the action command text of each event as the view's projectName, replacing whatever name
 * was there before.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CommandListener implements ActionListener {

    private DatabaseView view;

    CommandListener(DatabaseView v) {
        this.view = v;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        view.projectName = ae.getActionCommand();
    }
}
