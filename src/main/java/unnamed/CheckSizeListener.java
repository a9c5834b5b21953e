/*
 * Routes each action event to the matrix size check of the frame given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs the pending feature of the frame
 */
final class CheckSizeListener implements ActionListener{
	private DatabaseView frame;
	
	CheckSizeListener(DatabaseView frame){
		this.frame = frame;
	}
	
	@Override
	public final void actionPerformed(ActionEvent arg0) {
		// The event is unused, so every bound source runs the same check.
		frame.checkMatrixSize();
	}
}
