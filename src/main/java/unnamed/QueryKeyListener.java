/*
 * Runs the panel's query when Enter is typed in a query text area.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextArea;

final class QueryKeyListener extends KeyAdapter {
	private DatabaseView mainWindow;

	QueryKeyListener(DatabaseView mainWindow) {
		this.mainWindow = mainWindow;
	}

	@Override
	public void keyTyped(KeyEvent e) {
		// The cast requires that the listener is registered only on a JTextArea.
		JTextArea c = (JTextArea) e.getSource();
		String text = c.getText();
		switch (e.getKeyChar()) {
		case KeyEvent.VK_ENTER:
			mainWindow.executeQuery();
			break;
		default:
			text += e.getKeyChar();
		}

	}
}
