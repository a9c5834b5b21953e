package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button handler that forwards every click to extractProjectVerbs on the owning panel.
 */
final class ExtractVerbsButtonListener implements ActionListener {
	private DatabaseView mainWindow;

	ExtractVerbsButtonListener(DatabaseView mainWindow) {
		this.mainWindow = mainWindow;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		mainWindow.extractProjectVerbs();
	}
}
