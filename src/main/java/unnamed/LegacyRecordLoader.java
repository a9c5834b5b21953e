/*
 * Imports legacy records for one division, or for every division when the division is "all", from
 * the 2004-2008 subfolder of the base directory. All the work happens in the constructor. Each
 * file yields one record per long line, and WosWriter writes the records to a per-file download
 * text file under the base directory.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Import legacy NSF records from the 2004-2008 folder
 *
 */
public final class LegacyRecordLoader {
	
	private String baseDir, division;
	
	public LegacyRecordLoader(String baseDir, String division) {
		this.baseDir = baseDir;
		this.division = division;
		// load all the files 
		File dataDir = new File(this.baseDir + File.separator + "2004-2008");
		if (dataDir.exists()) {
			for (File recordFile: dataDir.listFiles()) {
				parseFile(recordFile);				
			}
		};
	}

	
	private void parseFile(File recordFile) {
		ArrayList records = new ArrayList();				
		String fileName = recordFile.getName();
		// File names hold the year in the first four characters and the division up to the first
		// dot: "2006ABC.txt" gives 2006 and ABC.
		String year = fileName.substring(0, 4);
		String division = fileName.substring(4, fileName.indexOf("."));
		if (this.division.equals(division) || this.division.equals("all")) {
			System.err.println("parsing " + fileName + "...");
			
			try {
				FileReader fileReader = new FileReader(recordFile);
				BufferedReader bufferedReader = new BufferedReader(fileReader);
				int index = 0;
				String line;
				while ((line = bufferedReader.readLine()) != null) {
					if (line.length() == 0) continue;
					// Lines shorter than 100 characters, empty ones included, are skipped and do
					// not advance index.
					if (line.length() < 100) continue;
					WosRecord record = new WosRecord();
					record.publicationDate = new PublicationDate(year);
					record.year = year;
					RecordAuthor invalidAuthor = new RecordAuthor();
					// The placeholder author is built from the division and the index, for example
					// ABC0 for the first kept line, so names within a file are distinct.
					invalidAuthor.setLastName(division.toUpperCase() + index);
					invalidAuthor.setInitials("NSF");
					record.addAuthor(invalidAuthor);
					record.volume = "";
					// The whole line is stored as the DOI.
					record.setDoi(line);
					record.setAccession("nsf:" + year + division + index);
					System.err.println("UT: " + record.journal);
					records.add(record);
					index++;
				}
				
				fileReader.close();
				bufferedReader.close();
				WosWriter.writeRecords(records, new File(baseDir + File.separator + "CiteSpaceData" + File.separator + "download" + year + division + ".txt"));
			} catch (Exception e) {
				System.err.println(e.getMessage());
				JOptionPane.showMessageDialog(null, "Failed to load or write records for " + fileName + ": " + e.getMessage());
			}
		}
	}
}
