package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stores the column type chosen in the combo box
 */
final class ColumnTypeListener implements ActionListener{
	private DatabaseView frame;
	
	ColumnTypeListener(DatabaseView frame){
		this.frame = frame;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e){
		// Set the type of the column set by the comboBox
		int i = frame.columnTypeCombo.getSelectedIndex();
		frame.columnType = frame.columnTypes[i];
		return;
	}
}
