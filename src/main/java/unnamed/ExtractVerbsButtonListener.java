package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button handler that forwards every click to extractVerbs on the owning panel.
 */
final class ExtractVerbsButtonListener implements ActionListener {
	private DatabaseControlPanel mainWindow;

	ExtractVerbsButtonListener(DatabaseControlPanel mainWindow) {
		this.mainWindow = mainWindow;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		mainWindow.extractVerbs();
	}
}
