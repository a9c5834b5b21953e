package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Holds the window only to forward update requests and keeps no state.
 */
final class DialogUpdateListener implements ActionListener {

	private BurstChartWindow dialog;

	DialogUpdateListener(BurstChartWindow dialog) {
		this.dialog = dialog;
	}

	/**
	 * Asks the dialog to update its chart.
	 * 
	 * @param evt
	 *            The event.
	 */
	@Override
	public final void actionPerformed(final ActionEvent evt) {
		dialog.updateChart();
	}
}
