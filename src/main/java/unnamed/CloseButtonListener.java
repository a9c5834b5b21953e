package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Click handler of two owners: on the database panel it only calls disconnect and closes no
 * window itself; on the visualisation window it disposes the frame.
 */
final class CloseButtonListener implements ActionListener {

	private DatabaseView mainWindow;
	private ClusterFrame panel;

	CloseButtonListener(DatabaseView mainWindow) {
		this.mainWindow = mainWindow;
	}

	CloseButtonListener(ClusterFrame panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (mainWindow != null) {
			mainWindow.disconnect();
			return;
		}
		// Dropped before disposing, so the view no longer holds the info window once the frame is
		// gone.
		panel.graphPanel.infoWindow = null;
		panel.dispose();
	}
}
