/*
 * Routes each action event to the matrix export of the frame given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Starts the matrix export of the frame
 *
 */
final class ExportMatrixListener implements ActionListener{
	private DatabaseView frame;
	
	ExportMatrixListener(DatabaseView frame){
		this.frame = frame;
	}
	
	@Override
	public final void actionPerformed(ActionEvent arg0){
		// The event is unused, so every bound source starts the same export.
		frame.exportMatrix();
		return;
	}
}
