/*
 * Takes the string at the combo box's selected index in the view's pLevels array, parses it as a
 * float and stores it as pLevel; an entry that is not a number throws NumberFormatException.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FloatSelectionListener implements ActionListener {
    private DatabaseView view;

    FloatSelectionListener(DatabaseView v) {
        this.view = v;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
		int index = view.pLevelCombo.getSelectedIndex();
		view.pLevel = Float.parseFloat(view.pLevels[index]);
	}
}
