/*
 * Turns award CSV exports into tagged-text records in three steps a caller runs in order.
 * readCsvLines gathers raw lines from every .csv file in inputDir, parseAwards maps each line's
 * columns onto a WosRecord, and writeConverted writes the records to one file in outputDir. Both
 * directory fields must be set before the first step. The two counters are filled by the first two
 * steps and read by getSummary.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Convert NSF award CSV files to records
 *
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class AwardImporter {

	public File inputDir, outputDir;
	// Reassigned after each file from the running line total minus one, so after several files it
	// counts every line but one header.
	private int importedCount = 0;
	private int convertedCount = 0;

	/**
	 * Get the list of award lines
	 *
	 * @return all lines of the csv files in the input directory
	 */
	public final ArrayList readCsvLines() {
		ArrayList lines = new ArrayList();
		for (File nsfFile : this.inputDir.listFiles()) {
			if (nsfFile.getName().endsWith(".csv")) {
				try {
					FileReader fileReader = new FileReader(nsfFile);
					BufferedReader bufferedReader = new BufferedReader(fileReader);
					String line;
					while ((line = bufferedReader.readLine()) != null) {
						lines.add(line);
					}
					bufferedReader.close();
					fileReader.close();
					importedCount = lines.size() - 1;
				} catch (IOException e) {
					System.err.println("ImportAwards(61): " + e.getMessage());
				}
			}
		}
		return lines;
	}

	/**
	 * Parse the award lines into records
	 *
	 * @param lines
	 * @return the converted records
	 */
	public final ArrayList parseAwards(ArrayList lines) {
		ArrayList awards = new ArrayList();
		for (Object lineObj : lines) {
			String line = (String) lineObj;
			try {
				// Any line containing AwardNumber anywhere counts as a header, so with several
				// files each file's header is dropped.
				if (line.contains("AwardNumber")) continue; // skip the header
				CsvParser csvReader = new CsvParser(new StringReader(line));
				String [] row = csvReader.readRecord();
				WosRecord award = new WosRecord();
				award.setAccession("NSF:" + row[0]);
				award.volume = row[1];
				award.issue = row[2];
				award.abbreviatedJournal = row[2];
				award.scienceCategories = row[3].replaceAll(",", ";");
				PublicationDate publicationDate = new PublicationDate();
				// Dates split on slashes in month/day/year order: "7/15/2010" gives month 7, day
				// 15 and year 2010. A date with fewer than two slashes throws out of this method,
				// since only IOException is caught.
				String[] dateParts = row[4].split("\\/");
				publicationDate.month = dateParts[0];
				publicationDate.day = dateParts[1];
				publicationDate.year = dateParts[2];
				award.publicationDate = publicationDate;
				award.year = dateParts[2];
				award.addAuthor(new RecordAuthor(row[6]));
				// Drops the first character and the last four, then the commas: a value
				// "x1,234wxyz" becomes "1234".
				award.setTimesCited(row[12].substring(1, row[12].length()-4).replaceAll(",", ""));
				if (row[13].length() > 0) {
					// Co-authors split on a comma followed by whitespace and are appended after
					// the author taken from column 6.
					String[] authors = row[13].split(",\\s+");
					for (String authorName : authors) {
						award.appendAuthor(new RecordAuthor(authorName));
					}
				}
				// Greedy removal from the first < to the last >: "abc<b>x</b>" becomes "abc".
				award.setDoi(row[24].replaceAll("<.*>", ""));
				awards.add(award);
			} catch (IOException ex) {
				Logger.getLogger(AwardImporter.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
		convertedCount = awards.size();
		return awards;
	}

	/**
	 * Write the converted records
	 * @param awards
	 */
	public final void writeConverted(ArrayList awards) {
		// The fixed file name is truncated on every call, and the closing EF line follows the last
		// record.
		File outputFile = new File(outputDir.getAbsolutePath() + File.separator + "download_converted.txt");
		try {
			FileWriter fileWriter = new FileWriter(outputFile);
			BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
			for (Iterator iterator = awards.iterator(); iterator.hasNext();) {
				WosRecord record = (WosRecord) iterator.next();
				bufferedWriter.write(record.toWosText() + "\n");
			}
			bufferedWriter.write("EF\n");
			bufferedWriter.flush();
			fileWriter.flush();
			bufferedWriter.close();
			fileWriter.close();
		} catch (IOException e) {
			System.err.println("ImportAwards(137): " + e.getMessage());
		}
	}

	/**
	 * Show the summary
	 *
	 * @return the numbers of imported and converted records
	 */
	public final String getSummary() {
		return "Imported records: " + this.importedCount + "\n" +
				   "Converted records: " + this.convertedCount;
	}

}
