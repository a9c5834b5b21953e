package unnamed;

/**
 * Runnable import job: nothing is imported unless the user confirms the target project name.
 */
final class ImportWosTask implements Runnable {

	private DatabaseView mainWindow;

	ImportWosTask(DatabaseView mainWindow) {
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
