/*
 * Writes into the view's selectedFormat the entry of its formats array at the combo box's selected
 * index, so that array must list formats in the same order as the combo box items.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChoiceSelectionListener implements ActionListener {
    private DatabaseView view;
    
    ChoiceSelectionListener(DatabaseView v) {
        this.view = v;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
		int index = view.formatCombo.getSelectedIndex();
		view.selectedFormat = view.formats[index];
	}
}
