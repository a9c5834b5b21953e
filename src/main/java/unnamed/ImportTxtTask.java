package unnamed;

/**
 * Same steps as ImportWosTask, including the WOS message; it imports only after the project name
 * is confirmed.
 */
final class ImportTxtTask implements Runnable {

	private DatabaseControlPanel mainWindow;

	ImportTxtTask(DatabaseControlPanel mainWindow) {
		this.mainWindow = mainWindow;
	}

	@Override
	public void run() {
		DatabaseControlPanel self = mainWindow;
		WosImportTask importTask = new WosImportTask(self.homeDirectory);
		if (importTask.confirmProjectName(self.projectName)) {
			importTask.setMessage(" Importing WOS Files to " + self.projectName
					+ "  ");
			importTask.execute();
		}
	}
}
