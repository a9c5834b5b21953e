/*
 * Handles the load-contexts button: it clears the owning MagTab's output area, then calls
 * loadContextsToDb, which writes its result there.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LoadContextsAction implements ActionListener {
	private MagTab owner;

	LoadContextsAction(MagTab dialog) {
		this.owner = dialog;
	}

	/**
	 * Invoked when an action occurs.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.outputArea.setText("");
		owner.loadContextsToDb();
	}
}
