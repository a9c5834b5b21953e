/*
 * Calls runBurst on the burst chart window each time the bound action fires, and does nothing
 * else.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogRunListener implements ActionListener {

	private BurstChartWindow dialog;

	DialogRunListener(BurstChartWindow dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(final ActionEvent evt) {
		dialog.runBurst();
	}
}
