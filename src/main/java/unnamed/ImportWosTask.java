/*
 * Starts a WOS import into the panel's current project. The import is shown and executed only when
 * confirmProjectName accepts the name.
 */
package unnamed;

final class ImportWosTask implements Runnable {

	private DatabaseView mainWindow;

	ImportWosTask(DatabaseView mainWindow) {
		this.mainWindow = mainWindow;
	}

	@Override
	public void run() {
		WosImportTask importTask = new WosImportTask(mainWindow.homePath);
		if (importTask.confirmProjectName(mainWindow.projectName)) {
			importTask.show(" Importing WOS Files to " + mainWindow.projectName
					+ "  ");
			importTask.execute();
		}
	}
}
