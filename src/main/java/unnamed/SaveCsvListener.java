package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Click handler that delegates to exportQueryResults, not saveResults, on the owning panel,
 * or runs saveCsv on the owning table.
 */
final class SaveCsvListener implements ActionListener {

	private DatabaseView mainWindow;
	private GraphTable graphTable = null;

	SaveCsvListener(DatabaseView mainWindow) {
		this.mainWindow = mainWindow;
	}

	SaveCsvListener(final GraphTable graphTable) {
		this.graphTable = graphTable;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (graphTable != null) {
			graphTable.saveCsv();
		} else {
			mainWindow.exportQueryResults();
		}
	}
}
