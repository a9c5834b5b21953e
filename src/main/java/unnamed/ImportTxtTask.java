package unnamed;

/**
 * Same steps as ImportWosTask, including the WOS message; it imports only after the project name
 * is confirmed.
 */
final class ImportTxtTask implements Runnable {

	private DatabaseView mainWindow;

	ImportTxtTask(DatabaseView mainWindow) {
		this.mainWindow = mainWindow;
	}

	@Override
	public void run() {
		DatabaseView self = mainWindow;
		WosImportTask importTask = new WosImportTask(self.homePath);
		if (importTask.confirmProjectName(self.projectName)) {
			importTask.show(" Importing WOS Files to " + self.projectName
					+ "  ");
			importTask.execute();
		}
	}
}
