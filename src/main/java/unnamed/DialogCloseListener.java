/*
 * Calls dispose on the burst chart window each time the bound action fires, closing it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCloseListener implements ActionListener {

	private BurstChartWindow dialog;

	DialogCloseListener(BurstChartWindow dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(final ActionEvent evt) {
		dialog.dispose();
	}
}
