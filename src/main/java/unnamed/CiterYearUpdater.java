/*
 * Reads downloaded record files from a data folder and collects two things: each citing record's
 * publication year with a short publication-date tag, and each cited reference's text. It then
 * writes both into the contexts table for one project. The constructor prepares two UPDATE
 * statements on a MySQL connection. runTask first parses every file into the citerYears and refs
 * maps, then runs the year updates, commits, runs the reference updates, commits and closes the
 * connection. Progress is reported over the combined size of both maps.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Update MySQL with citing articles' publication years and cited references.
 *
 */
public final class CiterYearUpdater extends ProgressTask {

	private MysqlDatabase db;
	private PreparedStatement insertYearStatement;
	private PreparedStatement insertRefStatement;
	private String dataDirectory;
	/**
	 * Citer id to a "year-tag" string such as "2010-JA". It is filled while parsing and written in
	 * the first update phase; a repeated id keeps the last value read.
	 */
	private Map citerYears;
	/**
	 * Reference id to reference text taken from RR blocks; a repeated id keeps the text seen last.
	 */
	private Map refs;
	private String projectName;

	public CiterYearUpdater(String dataDirectory, String projectName) {
		this.dataDirectory = dataDirectory;
		this.projectName = projectName;

		connectToDatabase();
	}

	/**
	 * Creates both maps and prepares the two UPDATE statements. On any failure it logs and returns
	 * false, leaving a statement null, which runTask checks before doing any work.
	 */
	private boolean connectToDatabase() {
		citerYears = new HashMap();
		refs = new HashMap();
		String insertYearSQL = "UPDATE contexts set citer_year=? WHERE citer_id=? AND project=?";
		String insertRefSQL = "UPDATE contexts set ref=? WHERE ref_id=? AND project=?";

		System.err.println(
				"AddCiterYearAndRef(52): Connecting to MySQL DB:" + "wos" + " ...");
		try {
			db = new MysqlDatabase("wos");
			insertYearStatement = db.connection.prepareStatement(insertYearSQL);
			insertRefStatement = db.connection.prepareStatement(insertRefSQL);
			return true;
		} catch (Exception e) {
			System.err.println("AddCiterYearAndRef(60): Failed to connect to DB "
					+ (db != null ? db.databaseName : "wos") + ": " + e.getMessage());
			return false;
		}

	}

	@Override
	public final Void runTask() {
		long startTime = System.currentTimeMillis();
		setProgress(0);
		// A failed connection in the constructor leaves a statement null, so the task stops here
		// instead of failing on its first update.
		if (insertYearStatement == null || insertRefStatement == null) {
			System.err.println("AddCiterYearAndRef: database statements not prepared, task not run.");
			return null;
		}

		try {
			File dataFolder = new File(this.dataDirectory);
			// listFiles returns null when the path is not a readable directory. The empty array
			// then lets the update phases run over empty maps and finish normally.
			File[] files = dataFolder.listFiles(new DataFileFilter());
			if (files == null) {
				System.err.println("AddCiterYearAndRef: cannot list " + this.dataDirectory);
				files = new File[0];
			}
			for (File file : files) {
				// process the downloaded record files, identified by name
				if (file.getName().startsWith("download")) {
					FileInputStream in = null;
					try {
						in = new FileInputStream(file);
						String charset = "UTF-8";
						BufferedReader myRecords = new BufferedReader(
								new InputStreamReader(in, charset));
						String currentLine;
						String citerId = "";
						String citerPubType = "";
						String citerPubYear = "";
						// The file is read as one stream of tagged lines. citerId, citerPubType
						// and citerPubYear carry over between lines, and between records of the
						// same file, until a later line overwrites them.
						while ((currentLine = myRecords.readLine()) != null) {
							currentLine = currentLine.trim();
							// the citer's id
							if (currentLine.startsWith("UT ")) {
								// The id is the line with its first seven characters dropped. A
								// year is saved for it only if a PY line was read earlier and not
								// yet cleared by an RR block, so a UT line that comes after its
								// record's RR block gets no year.
								citerId = currentLine.substring(7);

								// save the citer according to its id (UT)
								if (!citerPubYear.isEmpty()) {
									citerYears.put(citerId, citerPubYear);
								}
							}
							if (currentLine.startsWith("PD ")) {
								// only saves the first two characters of PD
								citerPubType = currentLine.substring(3);
								// The text after "PD " is cut to two characters only when it is
								// longer than three: "JAN 15" becomes "JA", while "DEC" stays
								// "DEC".
								if (citerPubType.length() > 3) {
									citerPubType = citerPubType.substring(0, 2);
								}
							}
							if (currentLine.startsWith("PY ")) {
								String citerYear = currentLine.substring(3);
								// Example: PD "JAN 15" followed by PY "2010" gives "2010-JA".
								// Without a PD line in the record, the tag left from an earlier
								// record, or "", is used.
								citerPubYear = citerYear + "-" + citerPubType;
							}
							if (currentLine.startsWith("RR ")) {
								// collect this citer's references as <ref_id, ref> pairs
								String ref = currentLine.substring(3);
								// The first RR line may itself carry a tab-separated id and text.
								// Any line that does not split into exactly two fields is skipped.
								String[] bits = ref.split("\\t");
								if (bits.length == 2) {
									String refId = bits[0];
									ref = bits[1];
									refs.put(refId, ref);
								}
								// This inner loop consumes the rest of the record up to its ER
								// line, so any other tag after RR in that record never reaches the
								// outer loop.
								while ((currentLine = myRecords.readLine()) != null) {
									currentLine = currentLine.trim();
									// collect ref information
									if (currentLine.startsWith("ER")) {
										break;
									}
									bits = currentLine.split("\\t");
									if (bits.length == 2) {
										String refId = bits[0];
										ref = bits[1];
										refs.put(refId, ref);
									}
								}
								// Clearing the year stops it from being saved for the next
								// record's UT line when that line comes before the record's own
								// PY.
								citerPubYear = "";
							}
						}
					} catch (IOException ioe) {
						System.err
								.println("AddCiterYearAndRef(126): " + ioe.getMessage());
					} finally {
						// Closing the stream here frees the file on every path, including when
						// reading throws partway through.
						if (in != null) {
							try {
								in.close();
							} catch (IOException ce) {
								System.err.println("AddCiterYearAndRef(126): " + ce.getMessage());
							}
						}
					}
				}
			}

			// Add citers' years to "contexts"
			int total = citerYears.size() + refs.size();
			String citerId;
			String citerYear;
			int currentRow = 0;
			System.err.println("\nAdd citer's years ...");

			Iterator it = citerYears.keySet().iterator();
			while (it.hasNext()) {
				citerId = (String) it.next();
				citerYear = (String) citerYears.get(citerId);
				insertYearStatement.setString(1, citerYear);
				insertYearStatement.setString(2, citerId);
				insertYearStatement.setString(3, projectName);
				insertYearStatement.executeUpdate();
				// Progress is computed before the increment, so the first row reports 0. Example:
				// 200 citers and 300 refs give a total of 500. A loop only divides by the total
				// when its map is non-empty, so a total of zero is never used.
				setProgress(Math.min(currentRow * 100 / total, 100));

				currentRow++;
				if (currentRow % 100 == 0) {
					System.err.print(currentRow + ".");
				}
				if (currentRow % 1000 == 0) {
					System.err.print("\n");
				}
			}
			// The year updates are committed before the reference phase starts; the rollback in
			// the catch block only reaches work done after the last commit.
			db.connection.commit();

			// Add references to "contexts"
			System.err.println("\nAdd refs ...");
			// currentRow is not reset, so after this reset to 0 the next report continues from the
			// first phase: with the numbers above, the first reference reports 200*100/500 = 40.
			setProgress(0);
			String refId;
			Iterator it2 = refs.keySet().iterator();
			while (it2.hasNext()) {
				refId = (String) it2.next();
				String ref = (String) refs.get(refId);
				// Text over 600 characters is cut to its first 599 characters and its original
				// length is logged, so 750 becomes 599.
				if (ref.length() > 600) {
					System.err
							.println("AddCiterYearAndRef(179): ref.length()=" + ref.length());
					ref = ref.substring(0, 599);
				}
				insertRefStatement.setString(1, ref);
				insertRefStatement.setString(2, refId);
				insertRefStatement.setString(3, projectName);
				insertRefStatement.executeUpdate();
				setProgress(Math.min(currentRow * 100 / total, 100));

				currentRow++;
				if (currentRow % 100 == 0) {
					System.err.print(currentRow + ".");
				}
				if (currentRow % 1000 == 0) {
					System.err.print("\n");
				}
			}
			db.connection.commit();
			db.connection.close();

		} catch (SQLException e) {
			// An SQL error is logged, uncommitted updates are rolled back and the task returns
			// early; the finally block still closes the connection.
			System.err.println("AddCiterYearAndRef(199): " + e.getMessage());
			try {
				db.connection.rollback();
			} catch (SQLException re) {
				System.err.println("AddCiterYearAndRef(199): " + re.getMessage());
			}
			return null;
		} finally {
			try {
				db.connection.close();
			} catch (SQLException ce) {
				System.err.println("AddCiterYearAndRef(199): " + ce.getMessage());
			}
		}

		long endTime = System.currentTimeMillis();
		// The division keeps fractions, so 2500 ms prints 2.5.
		long estimatedTime = endTime - startTime;
		System.err.println(
				"\nAddCiterYearAndRef(204): Completed! Time taken: " + (estimatedTime / 1000f)
						+ " seconds.\n");

		return null;
	}

	// Main task. Executed in background thread.
	@Override
	public final Object doInBackground() {
		// Delegates to runTask and returns its null result.
		return runTask();
	}

}
