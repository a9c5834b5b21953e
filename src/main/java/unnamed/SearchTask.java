package unnamed;

import java.io.File;

import javax.swing.JOptionPane;

/**
 * Searching in a background task.
 * 
 */
final class SearchTask extends BackgroundTask {

	/** The action. */
	private SearchAction sa;

	/**
	 * Construct the task.
	 * 
	 * @param sa
	 */
	SearchTask(SearchAction sa) {
		super();
		this.sa = sa;
	}

	/**
	 * Search PubMed and retrieve records for each year in the range.
	 * 
	 */
	@Override
	public SpringLayoutListener call() {

		// Stop is enabled only while a task runs, so StopAction always finds a task.
		sa.panel.stopButton.setEnabled(true);

		try{
			// confirm directory exists
			SearchPanel.homeDir = sa.panel.resultsDirField.getText();

			File outputDirectory;
			if (!(outputDirectory = new File(SearchPanel.homeDir)).exists()) {
				outputDirectory.mkdirs();
			}
			else {
				//find previous results
				File[] files = outputDirectory.listFiles(new DataFileFilter());
				// Offers to delete only files accepted by the filter whose names start with
				// "download".
				if (files.length > 0) {
					if (JOptionPane.showConfirmDialog(null, "Do you want to delete previous results?") 
							== JOptionPane.YES_OPTION) {

						for (File file : files) {
							if (file.getName().startsWith("download")){
								file.delete();
							}		
						}
					}
				}
			}

			sa.panel.search(sa.panel.queryField.getText(),
					sa.panel.startYearField.getText(),
					sa.panel.endYearField.getText(),
					sa.panel.retMaxField.getText());
		}
		catch(Error error){
			error.printStackTrace();
		}
		finally {
			sa.panel.stopButton.setEnabled(false);
		}


		return null;
	}
}
