package unnamed;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JOptionPane;

/**
 * Imports records from WOS files into the database.
 * The project name is stored with the keywords, refs, articles, authors and institutions inserted in the database.
 * The directory given to the constructor is the folder where the WOS files are read.
 */ 
public final class WosImportTask extends ProgressTask {
	private String projectName;
	private String directory;
	private MysqlDatabase importer = new MysqlDatabase("wos");
	private DatabaseView mainWindow = new DatabaseView();
	
	/**
	 * 
	 * @param folder is the directory of the Web of Science files
	 */
	public WosImportTask(String folder){
		super();
		this.directory = folder;
	}
	
	/**
	 * Determines the project name. If the project name is null or empty, the user has to enter one.
	 * If a project with that name already exists, the user is asked whether to merge with it.
	 * @param tempName means the name of the project to be used in the function
	 * @return false if the user declines to merge with an existing project, otherwise true
	 */
	public final boolean confirmProjectName(String tempName) {
		this.projectName = tempName; // update project name
		while (projectName == null || projectName.length()==0) {			// If there is no project name...
			projectName=JOptionPane.showInputDialog(null, "Please enter the name of the project to import data");	// ...user has to enter a project name
			if (projectName == null) return false;
			tempName = projectName;
		}
		
		// Connect if there is no connection yet
		if(mainWindow.databaseConnection==null) mainWindow.connect();
		
		String[] listProjects = mainWindow.databaseConnection.getTableInfo("select distinct(project) from articles").split("\t\n"); // return the project names
		
		// Add all projects in a string named allProjects
		StringBuilder bdr = new StringBuilder();
		for(String p: listProjects) bdr.append(p + "\n");
		String allProjects = bdr.toString();
		
		// A project named tempName already exists
		boolean found=false;
		for(String p : listProjects) {
			if(p.equals(tempName)) {
				found=true;
				break;
			}
		}
		// There is an existing one
		if (found) {
			int n = JOptionPane.showConfirmDialog(null,
					"A project with the name already exists:\n" + allProjects + "\nContinue to merge with the existing project?");
			if (n != 0)	//Don't want to merge, cancelled
				return false;
			else
				return true;
		} else {
			return true;
		}
	}
	
	/**
	 * Reads the WOS records and inserts them into the database, updating the progress
	 * @return null
	 */
	@Override
	public final Void runTask() {
		long start = System.currentTimeMillis(); // system time of starting of uploading WOS data
		int goodCount=0; // number of good records - any values >0 indicates insertion success
		setProgress(0);	// initialize progress bar
		
		//Reading wos records
		WosParser wosReader = new WosParser(directory); // new instance of WosParser
		ArrayList<WosRecord> litems = wosReader.readRecords(); // storing the wos records in the arraylist
		
		try {
			
			// Initialize count of valid and invalid references for the current project
			ScoringBounds.upperBound = 0;
			ScoringBounds.lowerBound = 0;

			int totrecords=litems.size(); // total records to upload is the count of the wos records
			importer.connection.setAutoCommit(false); // commit changes manually
			
			//Insert WOS records into the database
			for(int i=0; i<totrecords; i++) {
                WosRecord record = litems.get(i);
                int insertedId = importer.insertArticle(record, projectName);
                if (insertedId>0)
                    goodCount++;
                else {
                    System.err.println("ImportWOSFiles(136): Error: " + record.journal);
                }
                setProgress(Math.min(i * 100 / totrecords, 100));    // calls the setProgress method of the SwingWorker class
                if ( i% 1000 ==0 && i>0) {
                    importer.connection.commit();              // commit every 1000th article
                }
			}
			importer.connection.commit();
		
			setProgress(100);	// equivalent of setting the progress to 100%
		
			//Report upload summary
			if (CitedReference.knownReferences == null){
                CitedReference.knownReferences = new HashSet<>();
            }
			if (CitedReference.failedDois == null)
				CitedReference.failedDois = new HashSet<>();
			// Number of valid references
			ScoringBounds.lowerBound = CitedReference.knownReferences.size();
			// Number of invalid references
			ScoringBounds.upperBound = CitedReference.failedDois.size();
			// The percentage of valid and invalid references
			float total = ScoringBounds.lowerBound + ScoringBounds.upperBound;
			if (total>0) {
				float validPct = ScoringBounds.lowerBound* 100 / total;
				float invalidPct = ScoringBounds.upperBound * 100 / total;
				String temp;
				temp = "%6.0f\t%6.4f%%\n";
				
				System.err.println(String.format("Valid references:    " + temp,
                        ScoringBounds.lowerBound, validPct));
				System.err.println(String.format("Invalid references:  " + temp,
                        ScoringBounds.upperBound, invalidPct));
				}
			// Resets for the next project
			CitedReference.knownReferences.clear();
			CitedReference.failedDois.clear();
			ScoringBounds.upperBound = 0;
			ScoringBounds.lowerBound = 0;   
		} 
		catch(SQLException e) {
			System.err.println("ImportWOSFiles(179): " + e.getMessage());
			try {
				importer.connection.rollback(); // discard the records not yet committed
			} catch (SQLException ex) {
				System.err.println("ImportWOSFiles(179): " + ex.getMessage());
			}
			JOptionPane.showMessageDialog(null, "Import failed: " + e.getMessage());
			return null;
        }
		
		// Time taken in importing the WOS data
		long finish = System.currentTimeMillis();
		long diff = finish - start;
		float time_taken = diff / 1000f; // divide by 1000 to convert milliseconds to seconds
		String elapsedTime = time_taken + " seconds";
		
		JOptionPane.showMessageDialog(null, "Records Uploaded: "+ goodCount + "\nTime Taken: " + elapsedTime);
		
		return null; // no value returned
	}

	@Override
	public final Object doInBackground() {
		return runTask();
	}
}
