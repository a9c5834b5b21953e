/*
 * Counts how often each entity (a column or SQL expression) occurs per year in a MySQL table,
 * writes those counts as a detector input file, runs a burst detector on it and shows the bursts
 * in a chart. The constructor picks presets, connects and opens the first frame. Its Next button
 * (NextStepListener) copies the edited fields back and calls showRangeDialog, whose detection
 * buttons fill in parameters and call runBurstDetection. Results live in two tables,
 * burst_entity_count_per_year and burst_distinct_entity, which dropTables clears. All SQL runs
 * through executeUpdate and executeQuery, which share and replace one Statement field, so each
 * ResultSet must be read before the next query.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import org.jdesktop.swingx.prompt.PromptSupport;

/**
 * Burst detection on any event that can be represented as a pair of year and
 * string, such as year and MeSH.
 */
public final class BurstDetectionOnMySQL {

	/**
	 * Shared by executeUpdate and executeQuery. Each call closes the previous Statement, and with
	 * it any ResultSet that Statement returned.
	 */
	private Connection connection;
	private Statement statement;

	/**
	 * Package-visible so NextStepListener and KleinbergListener can store edited values here.
	 * table, entity and relationFilter go into SQL text as written: entity may be an expression
	 * such as concat_ws(...), and relationFilter is a WHERE fragment that is ANDed in, or skipped
	 * when empty.
	 */
	String database, table, entity, relationFilter;
	/**
	 * An empty threshold means no HAVING clause. firstYear and finalYear are year strings that
	 * runBurstDetection passes to Integer.parseInt, so they must hold plain integers by then.
	 */
	String threshold, firstYear, finalYear, yearColumn;
	String workingDirectory;
	/**
	 * Kept as fields so KleinbergListener can read the range that showRangeDialog put into them.
	 */
	JTextField firstYearField, finalYearField;

	/**
	 * entityIndexMap finds an entity's BurstRecord by name while the input file is written.
	 * entityList holds the same records in index order, so writeBurstHistory can turn the
	 * detector's numeric index back into a record. The map is created once in the constructor,
	 * while the list is rebuilt on each run.
	 */
	private HashMap entityIndexMap;
	private ArrayList entityList;

	JFrame rangeFrame, parameterFrame;

	/**
	 * These model defaults are shown in the second frame. states-1 becomes the Kleinberg cost
	 * argument, so 2 gives "1". duration stays a string because it is passed straight through as
	 * the -slength argument.
	 */
	int states = 2;
	float gamma = 1;
	String duration = "3";
	float densityScaling = 2;
	JTextField statesField, gammaField, densityField;

	/**
	 * runBurstDetection uses DynamicBurstDetector when this is true and BurstFileAnalyzer when it
	 * is false.
	 */
	boolean useKleinberg = true;
	JTextField durationField;

	/**
	 * host, user and password build the JDBC connection in connect. They are set only when a saved
	 * login loads and passes its connection test, and stay null otherwise.
	 */
	private String host, user, password;
	private String defaultHost, defaultUser, defaultPassword;

	public BurstDetectionOnMySQL() {
		workingDirectory = System.getProperty("user.home") + File.separator + ".citespace" + File.separator + "db";

		entityIndexMap = new HashMap();
		// showInputDialog returns null when cancelled, and the check below turns that into the
		// CiteSpace preset.
		String database = JOptionPane.showInputDialog(null, "Enter the name of your database. Here are some examples:\n"
			+ "   CiteSpace\n"
			+ "   SemMed\n"
			+ "   SemMedVer30r\n"
			+ "   PMC\n", "CiteSpace");
		if( database ==null ){
			database = "CiteSpace";
		}
		this.database=database;
		// Presets are applied only when MySqlLogin loads a configuration and its connection test
		// succeeds. Otherwise table, entity, threshold, relationFilter, the year column and the
		// range stay null until the first frame's fields are copied back.
		MySqlLogin login = new MySqlLogin();
		if( login.loadConfig() ){
			if( login.testConnection() ){
				this.host=login.host;
				this.user=login.user;
				this.password=login.password;
				// The names are compared exactly, except in the SemMed version branch, which
				// lowercases first. The PMC preset also replaces the loaded login with fixed
				// connection values.
				if( database.equals("PMC") ){
					this.defaultHost="mysql.example";
					this.defaultUser="dbuser";
					this.defaultPassword="YOUR_PASSWORD";
					this.host=defaultHost;
					this.user=defaultUser;
					this.password=defaultPassword;
					this.database="pmc";
					this.table="mesh";
					this.entity="descriptor";
					this.threshold="5";
					this.relationFilter="";
					this.yearColumn="year";
					this.firstYear="1919";
					this.finalYear="2017";
				}
				else if( database.equals("SemMed") ){

					// The entity expression joins subject, predicate and object with spaces, so
					// each counted event is one predication triple.
					this.database="semmedver24";
					this.table="_virus_year_text";
					this.entity="concat_ws(' ', s_name, predicate, o_name)";
					// An empty threshold keeps every entity-year pair, however small its count.
					this.threshold="";
					this.relationFilter="predicate regexp 'CAUSES|TREATS|AFFECTS|INHIBITS|DISRUPTS|PRODUCES|PREVENTS'";
					this.yearColumn="year";
					this.firstYear="1980";
					this.finalYear="2015";
				}
				else if( database.toLowerCase().equals("semmedver30r") 
						|| database.toLowerCase().equals("semmedver40r") ){

					// The name is kept as typed and used as the schema name, e.g. SemMedVer30r.
					this.database=database;
					this.table="coronavirus_predication_year";
					this.entity="concat_ws(' ', subject_name, predicate, object_name)";
					this.threshold="5";
					this.relationFilter="predicate regexp 'CAUSES|TREATS|AFFECTS|INHIBITS|DISRUPTS|PRODUCES|PREVENTS|PART_OF|COEXISTS_WITH|PROCESS_OF|DIAGNOSES|LOCATION_OF|ISA|INTERACTS_WITH'";
					this.yearColumn="year";
					this.firstYear="1980";
					this.finalYear="2020";
				}
				else if( database.equals("CiteSpace") ){
					// The CiteSpace name maps to the wos schema.
					this.database="wos";
					this.table="phrases";
					this.entity="phrase";
					this.threshold="30";
					this.relationFilter="project='kuhn'";
					this.yearColumn="year";
					this.firstYear="1996";
					this.finalYear="2003";
				}
			}
		}

		// Uses this.database, which a preset may have renamed; connect creates that schema if it
		// is missing.
		connect(this.database);

		// Cancel, or any answer starting with Y, drops the result tables. runBurstDetection builds
		// them with CREATE TABLE IF NOT EXISTS, so if they are kept, the next run reuses the old
		// counts even when table, entity, filter or range changed.
		String refresh = JOptionPane.showInputDialog(null, "Refresh previous results?", "Yes");
		if( refresh==null||refresh.toUpperCase().startsWith("Y") ){
			dropTables();
		}
		JLabel label = new JLabel("Enter the following information for MySQL:");

		JPanel panel = new JPanel( new SpringLayout() );

		JLabel badgeLabel = new JLabel("Database:", JLabel.TRAILING);
		JTextField badgeField = new JTextField(this.database );
		badgeLabel.setLabelFor(badgeField);
		panel.add(badgeLabel);
		panel.add(badgeField);

		JLabel tableLabel = new JLabel("Table:", JLabel.TRAILING);
		JTextField tableField = new JTextField( this.table );
		tableLabel.setLabelFor( tableField );
		panel.add(tableLabel);
		panel.add(tableField);

		JLabel entityLabel = new JLabel("Entity:", JLabel.TRAILING);
		JTextField entityField = new JTextField( this.entity );
		entityLabel.setLabelFor( entityField );
		panel.add(entityLabel);
		panel.add(entityField);

		JLabel thresholdLabel = new JLabel("Threshold:", JLabel.TRAILING);
		JTextField thresholdField = new JTextField( this.threshold );
		thresholdLabel.setLabelFor( thresholdField );
		panel.add(thresholdLabel);
		panel.add(thresholdField);

		JLabel relationLabel = new JLabel("Relation:", JLabel.TRAILING);
		JTextField relationField = new JTextField( this.relationFilter );
		// Shown as a placeholder example of a relation filter while the field is empty.
		final String promptLeft = "predicate='CAUSES|INTERACTS' AND (subject_name regexp 'autism|autistic' or object_name regexp 'autism|autistic')";

		PromptSupport.setPrompt(promptLeft, relationField);
		// keep the prompt visible while the field has focus
		PromptSupport.FocusBehavior focusMode = PromptSupport.FocusBehavior.HIGHLIGHT_PROMPT;
		relationField.putClientProperty("focusBehavior", focusMode);
		if( relationField.isFocusOwner() ){
			relationField.repaint();
		}
		PromptSupport.setFontStyle(Font.BOLD, relationField);
		relationLabel.setLabelFor( relationField );
		panel.add(relationLabel);
		panel.add(relationField);

		// The first count matches the number of label-field pairs added above (5 here, 8 in
		// showRangeDialog), so adding a row means changing it.
		SpringGridLayout.makeCompactGrid(panel, 5, 6, 6, 6, 6);
		JButton newSearch = new JButton("New Search");
		newSearch.addActionListener(new NewSearchListener(this));
		JButton confirm = new JButton("Next");
		// Next copies these five fields back into this object and opens the second step. The
		// fields are read at click time, so any edits made before the click are used.
		confirm.addActionListener(new NextStepListener(this, badgeField, tableField, entityField, thresholdField, relationField));

		rangeFrame = new JFrame("Burst Detection: 1 of 2");
		Container contentPane = rangeFrame.getContentPane();
		contentPane.setLayout( new BorderLayout() );
		contentPane.add( label, BorderLayout.NORTH );
		contentPane.add(panel, BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(confirm);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		rangeFrame.pack();
		// Widens the frame to 800 pixels and keeps the packed height.
		rangeFrame.setSize(new Dimension(800, rangeFrame.getHeight()));
		rangeFrame.setVisible(true);
		// Centres the frame on the screen.
		rangeFrame.setLocationRelativeTo(null);
		// Closing disposes only this frame.
		rangeFrame.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
	}

	/**
	 * Second step, called by NextStepListener. It settles the year range, then builds the
	 * parameter frame whose fields KleinbergListener reads.
	 */
	final void showRangeDialog(){

		// A reply starting with Y queries the range, and any other reply keeps the current
		// firstYear and finalYear. Cancelling (null) falls through to the manual prompts below.
		String auto = JOptionPane.showInputDialog(null, "Set the time range automatically? Y/N", "Yes");
		if( auto != null){
			if( auto.toUpperCase().startsWith("Y") ){
				try{
					// Queries the column literally named year. Requiring four characters and a
					// value above 1000 leaves out malformed values such as 0 or 19. For example,
					// years 1983 to 2015 give min 1983 and max 2015.
					String sql = "select min(year) as min, max(year) as max from " + table + " where ";
					if( relationFilter.length()==0 ){
						sql += "length(year)=4 AND year>1000";
					}
					else{
						sql += relationFilter + " AND length(year)=4 AND year>1000";
					}
					ResultSet mySQLResults = executeQuery(sql);
					// When no row matches, MySQL still returns one row with NULL min and max,
					// which sets both years to null. On an SQL error the previous range stays.
					if( mySQLResults!=null && mySQLResults.next() ){
						firstYear = mySQLResults.getString("min");
						finalYear = mySQLResults.getString("max");
					}
				}
				catch ( SQLException e ) {
					System.err.println("BurstDetectionOnMySQL(563): " + e.getMessage());
				}
			}
		}
		else{
			// Cancelling either prompt stores null.
			firstYear = JOptionPane.showInputDialog(null, "First Year", firstYear);

			finalYear = JOptionPane.showInputDialog(null, "Final Year", finalYear);
		}

		JLabel label = new JLabel("Modify the following information if needed:");

		JPanel panel = new JPanel( new SpringLayout() );

		JLabel yearLabel = new JLabel("Year:", JLabel.TRAILING);
		// Shows the literal column name year, whatever yearColumn holds. KleinbergListener copies
		// the field text back into yearColumn.
		JTextField yearField = new JTextField( yearColumn, 20 );
		yearField.setText("year");
		yearLabel.setLabelFor(yearField);
		panel.add(yearLabel);
		panel.add(yearField);

		JLabel firstYearLabel = new JLabel("First Year:", JLabel.TRAILING);
		// Stored in a field, like the model fields below, so KleinbergListener can read it when
		// clicked.
		firstYearField = new JTextField( firstYear, 20 );
		firstYearLabel.setLabelFor(firstYearField);
		panel.add(firstYearLabel);
		panel.add(firstYearField);

		JLabel finalYearLabel = new JLabel("Final Year:", JLabel.TRAILING);
		finalYearField = new JTextField( finalYear, 20 );
		finalYearLabel.setLabelFor(finalYearField);
		panel.add(finalYearLabel);
		panel.add(finalYearField);

		JLabel statesLabel = new JLabel("States:", JLabel.TRAILING);
		statesField = new JTextField( String.valueOf(states), 20 );
		statesLabel.setLabelFor(statesField);
		panel.add(statesLabel);
		panel.add(statesField);

		JLabel gammaLabel = new JLabel("gamma:", JLabel.TRAILING);
		gammaField = new JTextField( String.valueOf(gamma), 20 );
		gammaLabel.setLabelFor(gammaField);
		panel.add(gammaLabel);
		panel.add(gammaField);

		JLabel durationLabel = new JLabel("Duration:", JLabel.TRAILING);
		durationField = new JTextField( String.valueOf(duration), 20 );
		durationLabel.setLabelFor(durationField);
		panel.add(durationLabel);
		panel.add(durationField);

		JLabel densityLabel = new JLabel("Density Scaling:", JLabel.TRAILING);
		densityField = new JTextField( String.valueOf(densityScaling), 20 );
		densityLabel.setLabelFor(densityField);
		panel.add(densityLabel);
		panel.add(densityField);

		JLabel directoryLabel = new JLabel("Working Directory:", JLabel.TRAILING);
		// Editable output folder for the detector input file, the detector output file and
		// CitationBurstHistory.tsv.
		JTextField directoryField = new JTextField( workingDirectory, 20 );
		directoryLabel.setLabelFor(directoryField);
		panel.add(directoryLabel);
		panel.add(directoryField);

		SpringGridLayout.makeCompactGrid(panel, 8, 6, 6, 6, 6);
		JButton calculateKleinberg = new JButton("Burst Detection (Kleinberg)");
		// Passes only the year and directory fields; the listener reads the others through the
		// owner's fields.
		calculateKleinberg.addActionListener(new KleinbergListener(this, yearField, directoryField));

		JButton calculateSemmed = new JButton("Burst Detection (Gossen)");
		calculateSemmed.addActionListener(new SemmedFieldListener(this, yearField, directoryField));

		parameterFrame = new JFrame("Burst Detection: 2 of 2");
		Container contentPane = parameterFrame.getContentPane();
		contentPane.setLayout( new BorderLayout() );
		contentPane.add( label, BorderLayout.NORTH );
		contentPane.add(panel, BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(calculateKleinberg);
		buttonPanel.add(calculateSemmed);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		parameterFrame.pack();
		parameterFrame.setSize(new Dimension(800, parameterFrame.getHeight()));
		parameterFrame.setVisible(true);
		parameterFrame.setLocationRelativeTo(null);
		parameterFrame.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
	}

	/**
	 * Writes the current settings to standard error, and both listeners call it before moving on.
	 * The login user and password are not included.
	 */
	final void printSettings(){
		StringBuilder sb = new StringBuilder();
		sb.append("Host: " + host + "\n");
		sb.append("Database: " + database + "\n");
		sb.append("Table: " + table + "\n");
		sb.append("Entity: " + entity + "\n");
		sb.append("Range: " + firstYear + "-" + finalYear + "\n");
		sb.append("States: " + states + "\n");
		sb.append("gamma: " + gamma + "\n");
		sb.append("Duration: " + duration + "\n");
		sb.append("Density: " + densityScaling + "\n");
		sb.append("Working Directory: " + workingDirectory + "\n");
		System.err.println( sb.toString() );
	}
	
	/**
	 * Runs the whole pipeline: build the per-year count table, index it, build the per-entity
	 * summary, write the detector input file, run the chosen detector, convert its output and open
	 * a chart. A failed CREATE stops the run early.
	 */
	public final void runBurstDetection(){
		String tableName = table;
		String columnName = entity;
		String yearColumn = this.yearColumn;
		String entityColumn = columnName;

		// Counts each entity per year within the range. For example, table phrases, entity phrase,
		// year column year, range 1996 to 2003, no filter and threshold 30 give SELECT phrase as
		// entity, year as year, count(*) as count FROM phrases WHERE year >= 1996 AND year <= 2003
		// GROUP BY phrase, year HAVING count>=30 ORDER BY year. The threshold applies to each
		// entity-year pair, not to an entity's total.
		String sql="CREATE TABLE IF NOT EXISTS burst_entity_count_per_year (id INTEGER NOT NULL AUTO_INCREMENT PRIMARY KEY) SELECT " 
				+ entityColumn + " as entity, " 
				+ yearColumn + " as year, count(*) as count FROM " 
				+ tableName + " WHERE " 
				+ yearColumn + " >= " + firstYear + " AND " 
				+ yearColumn + " <= " + finalYear + " ";
		String extra = "";
		if( relationFilter.length()>0 ){
			extra = " AND " + relationFilter;
		}
		sql+= extra + " GROUP BY " + entityColumn + ", " + yearColumn + " ";
		if( threshold.length()>0 ){
			sql += "HAVING count>=" + threshold + " ";
		}
		sql += "ORDER BY year";
		long startTime=System.currentTimeMillis();
		Date date = new Date(startTime);
		Format formatter = new SimpleDateFormat("yyyy MM dd HH:mm:ss");
		System.err.println("(BurstDetectionOnMySQL(587): Please wait for the following process to complete.");
		System.err.println("                             Starting time: " + formatter.format(date) );

		if( AppSettings.debugLogging ){
			System.err.println("BurstDetectionOnMySQL(591): " + sql);
		}
		// Stops when the CREATE fails, because every later step reads this table.
		if( !executeUpdate(sql) ){
			return;
		}
		long endTime=System.currentTimeMillis();
		// Turns elapsed milliseconds into whole seconds, truncated: 2900 ms gives 2.
		int total = (int)((endTime-startTime)/1000.0f);
		System.err.println("BurstDetectionOnMySQL(600): Completed: " + Utilities.formatDuration(total) + "\n");

		String tableSql="ALTER TABLE burst_entity_count_per_year ADD INDEX myindex (year, entity(100), count)";
		System.err.println("BurstDetectionOnMySQL(667): Indexing table burst_entity_count_per_year ..." );
		startTime=System.currentTimeMillis();
		// The index may already exist when the table was kept from an earlier run, and adding
		// myindex a second time would fail.
		if( !hasBurstIndex() ){
			executeUpdate(tableSql);
		}

		endTime=System.currentTimeMillis();
		total = (int)((endTime-startTime)/1000.0f);
		System.err.println("BurstDetectionMySQL(678): Completed: " + Utilities.formatDuration(total) + "\n" );


		// Builds one row per entity with its earliest counted year and its summed count. Each such
		// row becomes one numbered entity in the input file.
		String sql2="CREATE TABLE IF NOT EXISTS burst_distinct_entity (id INTEGER NOT NULL AUTO_INCREMENT PRIMARY KEY) SELECT entity, min(year) as first_year, sum(count) as total FROM burst_entity_count_per_year GROUP BY entity ORDER BY entity";
		if( AppSettings.debugLogging ){
			System.err.println("BurstDetectionOnMySQL(687): " + sql2);	
		}
		System.err.println("BurstDetectionOnMySQL(689): Creating table ..." );
		startTime=System.currentTimeMillis();
		if( !executeUpdate(sql2) ){
			return;
		}
		endTime=System.currentTimeMillis();
		total = (int)((endTime-startTime)/1000.0f);
		System.err.println("BurstDetectionMySQL(697): Completed: " + Utilities.formatDuration(total) + "\n" );

		// Audible cue that the database steps are done.
		Toolkit.getDefaultToolkit().beep();
		String workingDirectory = this.workingDirectory;

		try{
			File id = new File(workingDirectory);
			if( !id.exists() ){
				// A failed mkdirs is only logged. The FileWriter below then throws an IOException,
				// which the outer catch reports.
				if( !id.mkdirs() ){
					System.err.println("BurstDetectionOnMySQL(707): Cannot create " + id.getAbsolutePath() );
				}
			}

			// Putting the database name in the file name keeps runs on different databases from
			// overwriting each other.
			String inputFilePath = workingDirectory + File.separator + "burst.in." + this.database + ".txt";
			File inputFile = new File(inputFilePath);
			FileWriter inputFileWriter = new FileWriter( inputFile );
			BufferedWriter inputFileBuffer = new BufferedWriter( inputFileWriter );
			try{

			// Writes one header line per year that has counts: '#', the year, that year's summed
			// count and its offset from the first year. With first year 1996, a year 1998 summing
			// to 500 gives '# 1998 500 2'. Years with no rows get no header.
			String total_sql = "SELECT concat_ws(' ', '#', year, sum(count), year-"+firstYear + ") as header FROM burst_entity_count_per_year WHERE year <= "+finalYear+" AND year >= "+ firstYear + " GROUP BY year order by year";
			ResultSet total_rs = executeQuery(total_sql);
			if( total_rs == null ){
				throw new SQLException("Query failed: " + total_sql);
			}
			while( total_rs.next() ){
				inputFileBuffer.write(total_rs.getString("header") + "\r\n");
			}

			// total_rs is fully read before this query replaces the shared Statement. Each entity
			// gets its row position as its index, the number used in the data lines and returned
			// in the detector output.
			ResultSet firstYearRS = executeQuery("SELECT entity, first_year, total FROM burst_distinct_entity");
			if( firstYearRS == null ){
				throw new SQLException("Query failed: burst_distinct_entity");
			}

			int index=0;
			entityList = new ArrayList();
			while( firstYearRS.next() ){
				BurstRecord record = new BurstRecord();
				String entity = firstYearRS.getString("entity");
				record.entity = entity;
				record.firstYear = firstYearRS.getString("first_year");
				record.total = firstYearRS.getInt("total");
				record.index = String.valueOf(index);
				// The map and the list hold the same record object, so lookups by name and by
				// index agree.
				entityIndexMap.put(entity, record);
				entityList.add( record );

				index++;
			}

			// There is no lower bound here, because the count table was already limited to
			// firstYear when it was built.
			String yearEntityCountSQL = "SELECT year, entity, count FROM burst_entity_count_per_year where year <= " + finalYear + " ORDER BY entity";

			ResultSet yearEntityCountRS = executeQuery(yearEntityCountSQL);
			if( yearEntityCountRS == null ){
				throw new SQLException("Query failed: " + yearEntityCountSQL);
			}
			while( yearEntityCountRS.next() ){
				// Integer.parseInt throws NumberFormatException on a non-numeric firstYear, and
				// the catch at the end of the method does not handle it.
				int year = yearEntityCountRS.getInt("year") - Integer.parseInt(firstYear);
				BurstRecord record = new BurstRecord();
				record.entity = yearEntityCountRS.getString("entity");
				// Rows whose entity is missing from the summary table are skipped.
				if( entityIndexMap.containsKey(record.entity) ){
					BurstRecord indexedRecord = (BurstRecord)entityIndexMap.get(record.entity);

					// For an entity with index 7 counted 42 times in 1999, with first year 1996,
					// the line is '3 7 42'.
					String line = year + " " + indexedRecord.index + " " + yearEntityCountRS.getString("count");
					inputFileBuffer.write(line + "\r\n");
				}
			}
			inputFileBuffer.flush();
			inputFileWriter.flush();
			} finally {
				// Closing the BufferedWriter also closes the FileWriter. The file must be complete
				// before a detector reads it.
				inputFileBuffer.close();
			}

			// These ints shadow the string fields for the rest of the method.
			int firstYear=Integer.parseInt(this.firstYear);
			int finalYear=Integer.parseInt(this.finalYear);
			String outputFilePath = workingDirectory + File.separator + "burst.out." + this.database + ".tsv.txt";

			if( this.useKleinberg ){

				String gammaSetting= String.valueOf(gamma);
				String rMin = "2.0";
				String rangeMin = "2.0";
				// cost is states-1, so the default of 2 states gives "1".
				String cost= String.valueOf(states-1);

				// DynamicBurstDetector parses this argument array; duration is passed unchanged
				// after -slength.
				String[] args = { "-in", inputFilePath,"-out", outputFilePath, 
						"-bin", "-eps", "-rel", rMin, rangeMin,
						cost, "-trans", gammaSetting, "-slength",duration};
				DynamicBurstDetector detector = new DynamicBurstDetector(firstYear, args);
				// Writes the tab-separated output that writeBurstHistory reads back.
				detector.writeTabSeparated(outputFilePath);

				PrintStream ps = System.err;
				StringBuilder summary = new StringBuilder("");
				// Prints each results value on its own line to standard error.
				if( detector.results != null && detector.results.size() > 0 ){
					Iterator iterator = detector.results.keySet().iterator();
					while( iterator.hasNext() ){
						summary.append( (String) detector.results.get( (String) iterator.next() ) );
						summary.append("\n");
					}
				}
				ps.println( summary.toString() );
			}
			else{
				// Reads the same input file and writes the same output path, using states, gamma
				// and densityScaling.
				BurstFileAnalyzer analyzer = new BurstFileAnalyzer(inputFilePath, outputFilePath, states, gamma, densityScaling);
				analyzer.writeBursts();
			}

			// Null means the output file was missing or could not be converted. Otherwise this is
			// the path of CitationBurstHistory.tsv.
			String bursts_text = writeBurstHistory(outputFilePath);
			if( bursts_text==null ){
				System.err.println("BurstDetectionOnMySQL(824): No burst entities.");
			}
			else{
				ArrayList sliceIntervals = new ArrayList();

				// Makes one single-year slice per year, inclusive: 1996 to 2003 gives 8 intervals.
				for(int i=firstYear; i<=finalYear; i++){
					Interval sliceInterval = new Interval(i, i);
					sliceIntervals.add(sliceInterval);
				}
				Map map = CitationHistoryPlot.loadBursts(sliceIntervals, bursts_text);
				// The control panel is shared static state. When it exists, it is reset and marked
				// not running before the chart opens.
				if (CiteSpace.controlPanel != null) {
					CiteSpace.controlPanel.reset();
					CiteSpace.controlPanel.running = false;
				}


				new BurstChartWindow(map, workingDirectory, String.valueOf(firstYear), String.valueOf(finalYear));
			}
		}
		catch ( IOException | SQLException e ) {
			System.err.println("BurstDetectionOnMySQL(839): " + e.getMessage());
		}
	}

	/**
	 * Connects to the server with no default schema, creates the schema if needed and switches to
	 * it. allowMultiQueries lets one SQL string hold several statements. Any failure is only
	 * printed, and while connection stays null, executeUpdate and executeQuery retry connect.
	 */
	private void connect( String database ){
		String url = "jdbc:mysql://" + host + "/?allowMultiQueries=true";
		try {
			connection = DriverManager.getConnection(url, user, password );
			statement = connection.createStatement();
			// connection is already set here, so executeUpdate does not call connect again. It
			// replaces statement with a fresh one, which the USE line below then runs on.
			executeUpdate("create database if not exists " + database);

			statement.executeUpdate("use " + database);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * information_schema.statistics has one row per indexed column, so myindex over year, entity
	 * and count gives exactly 3 rows. Any other count, or a query error, returns false.
	 */
	private boolean hasBurstIndex(){
		int myrows=0;
		ResultSet rs = executeQuery("select count(*) as myrows from information_schema.statistics where table_name='burst_entity_count_per_year' and index_name='myindex' and table_schema=database()");
		try {
			while( rs.next() ){
				myrows = rs.getInt("myrows");
				if( myrows == 3 ){
					return true;
				}
			}
		} catch ( SQLException e ) {
			System.err.println("BurstDetectionOnMySQL(655): " + e.getMessage());
			if( AppSettings.debugLogging ){
				e.printStackTrace();
			}
		}
		return false;
	}
	/**
	 * Reads the detector output, one tab-separated row per burst, and writes
	 * CitationBurstHistory.tsv in the same folder with one row per burst. Returns that file's
	 * absolute path, or null when the output file is missing or an IOException occurs.
	 */
	private String writeBurstHistory( String outputFilePath ) {
		MonthCodec monthTime = new MonthCodec();
		try{
			File file = new File( outputFilePath );
			if( !file.exists() ){
				System.err.println("BurstDetectionOnMySQL(849): File does not exist: " + outputFilePath );
				return null;
			}
			FileReader fr = new FileReader(file);
			BufferedReader br = new BufferedReader(fr);

			String targetFilePath = file.getParent() + File.separator + "CitationBurstHistory.tsv";
			File targetFile = new File(targetFilePath);
			FileWriter tfw = new FileWriter(targetFile);
			BufferedWriter tfb = new BufferedWriter(tfw);
			tfb.write("keyword\tTC\tBurst\tPY\tBurstBegin\tBurstEnd\tSpan\tHalfLife2\tStatus\tWaitingTime\n");
			String line;
			while( ( line = br.readLine() ) != null ){
				// Columns used: 0 is the entity index into entityList, 1 the duration in years, 2
				// the burstiness and 5 the start year.
				String[] row = line.split("\\t");

				BurstRecord record;
				String entity;
				int duration;
				float burstiness;
				int startYear;
				int endYear;
				try {
					int index = Integer.parseInt(row[0]);
					record = (BurstRecord)(entityList.get(index));
					// Commas become ' - ', so the only comma in the keyword is the one added
					// before the first year below.
					entity = record.entity.replaceAll(",", " - ");
					duration = Integer.parseInt(row[1]);
					burstiness=Float.parseFloat(row[2]);
					startYear=Integer.parseInt(row[5]);
					// The end year is inclusive: a burst starting in 1999 and lasting 3 years ends
					// in 2001.
					endYear = startYear+duration-1;
				} catch (java.lang.IndexOutOfBoundsException e) {
					System.err.println("BurstDetectionOnMySQL(884): " + line );
					continue;
				}

				String firstYear=record.firstYear;
				float span = startYear-monthTime.parseTime(firstYear);
				int total = record.total;

				String entityName=entity+", "+firstYear;
				// Values in order: keyword, total count, an empty field, burstiness, first year,
				// burst start, burst end, duration, the constants 0 and 1, and span.
				String tfline = entityName + "\t" + total + "\t" + "" + "\t" + burstiness + "\t" + firstYear + "\t" + startYear + "\t" + endYear + "\t" + duration + "\t" + 0 + "\t" + 1  + "\t" + span + "\n";
				tfb.write(tfline);
			}

			br.close();
			fr.close();

			tfb.flush();
			tfw.flush();
			tfb.close();
			tfw.close();

			// runBurstDetection passes this path to CitationHistoryPlot.loadBursts.
			return targetFile.getAbsolutePath();
		}
		catch( IOException e ){
			System.err.println("BurstDetectionOnMySQL(910): " + e.getMessage() );
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Drops both result tables so the next runBurstDetection rebuilds them. IF EXISTS keeps a
	 * missing table from counting as an error.
	 */
	public final void dropTables(){
		executeUpdate("drop table IF EXISTS burst_entity_count_per_year");
		executeUpdate("drop table IF EXISTS burst_distinct_entity");
	}

	/**
	 * Each call creates a new Statement and replaces the field. Errors are logged with the SQL,
	 * and false tells the caller that the update failed.
	 */
	private synchronized boolean executeUpdate( String sql ){
		try{
			// Reconnects lazily when an earlier connect failed.
			if( connection == null ){
				connect(this.database);
			}
			// Closing the previous Statement also closes any ResultSet it produced.
			if( statement != null ){
				statement.close();
			}
			statement = connection.createStatement();
			statement.executeUpdate(sql);

		} catch (Exception e) {
			System.err.println("BurstDetectionOnMySQL(934): " + sql);
			if( AppSettings.debugLogging ){
				e.printStackTrace();
			}
			return false;
		}
		return true;
	}
	/**
	 * Handles the connection and Statement the same way as executeUpdate, but returns the
	 * ResultSet, or null after any failure. The ResultSet stays usable only until the next
	 * executeUpdate or executeQuery call.
	 */
	private ResultSet executeQuery( String sql ){
		ResultSet rs=null;
		try{ 

			if( connection == null ){
				connect(this.database);
			}
			if( statement != null ){
				statement.close();
			}
			statement = connection.createStatement();
			rs = statement.executeQuery(sql);

		} catch (Exception e) {
			System.err.println("BurstDetectionOnMySQL(949): " + sql);
			if( AppSettings.debugLogging ){
				e.printStackTrace();
			}

		}
		return rs;
	}
}
