package unnamed;

/**
 * Runnable import job: nothing is imported unless the user confirms the target project name.
 */
final class ImportWosTask implements Runnable {

	private DatabaseControlPanel mainWindow;

	ImportWosTask(DatabaseControlPanel mainWindow) {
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
