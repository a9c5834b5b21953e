package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Click handler that only calls disconnect on the panel; it closes no window itself.
 */
final class CloseButtonListener implements ActionListener {

	private DatabaseControlPanel mainWindow;

	CloseButtonListener(DatabaseControlPanel mainWindow) {
		this.mainWindow = mainWindow;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		mainWindow.disconnect();
	}
}
