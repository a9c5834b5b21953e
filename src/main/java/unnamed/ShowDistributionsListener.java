package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Click handler that shows phrase counts per year through showPhrasesByYear on the panel.
 */
final class ShowDistributionsListener implements ActionListener {
	private DatabaseView mainWindow;

	ShowDistributionsListener(DatabaseView mainWindow) {
		this.mainWindow = mainWindow;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		mainWindow.showPhrasesByYear();
	}
}
