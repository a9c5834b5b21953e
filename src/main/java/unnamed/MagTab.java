/*
 * Builds the panel that drives a citation-context workflow against a MySQL database named wos:
 * downloading Microsoft Academic records into an output directory, loading the resulting TSV into
 * the contexts table, and listing, exporting or deleting projects. The constructor wires each
 * button and radio button to a small listener class that calls back into this panel's
 * package-private members. Those members (outputArea, configFields, dirPanel, outputDir and
 * searchMode) are the state shared with the listeners. Each action reads the project name and the
 * directory from the form when it runs and writes its result into outputArea. The radio buttons
 * select a mode that downloadRecords reads to choose between a direct query and DOI lists taken
 * from the database.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

public final class MagTab extends JPanel {
	/**
	 * Every SQL method in this class runs through this one object's connection.
	 */
	private MySqlDatabase db;
	/**
	 * Reassigned from the output field by the download, export and year-reference actions, so it
	 * follows what the user last typed rather than the constructor default.
	 */
	File outputDir;
	DataDirectoryChooser dirPanel;
	JTextArea outputArea;
	private JTextArea expressionArea;
	private JButton showProjectsButton, downloadButton, addContextsButton, uncertaintyButton,
			addYearRefButton, exportButton, clearButton;
	/**
	 * Three fields: index 0 is the project name, 1 the page size and 2 the offset. The listener
	 * classes read index 0 directly.
	 */
	JTextField[] configFields;
	private JTextField articleLimitField, referenceLimitField;
	/**
	 * Re-parsed from the limit fields at each download. A value of 0 or less adds no LIMIT clause,
	 * which is why the tooltip's -1 means unlimited.
	 */
	private int articleLimit, referenceLimit;
	private JLabel[] configLabels;
	private JRadioButton directQueryButton, topCitingButton, topCitedButton, bothButton;
	/**
	 * The selector listeners and the switch in downloadRecords use the literals 0 to 3 rather than
	 * these fields, so all of those places must agree if a mode is renumbered.
	 */
	private int MODE_DIRECT = 0, MODE_TOP_CITING = 1, MODE_TOP_CITED = 2, MODE_BOTH = 3;
	/**
	 * Package-private so the selector listeners can set it; it starts in direct-query mode.
	 */
	int searchMode;
	private String currentProject;

	public MagTab() {
		db = new MySqlDatabase("wos");
		searchMode = MODE_DIRECT;
		articleLimit = 100;
		referenceLimit = 100;
		articleLimitField = new JTextField(4);
		referenceLimitField = new JTextField(4);
		articleLimitField.setHorizontalAlignment(SwingConstants.CENTER);
		referenceLimitField.setHorizontalAlignment(SwingConstants.CENTER);
		articleLimitField.setToolTipText("-1: unlimited");
		referenceLimitField.setToolTipText("-1: unlimited");
		articleLimitField.setText(String.valueOf(articleLimit));
		referenceLimitField.setText(String.valueOf(referenceLimit));
		// Default output directory under the user's home. If it cannot be created, a dialog says
		// so, but construction continues with the same path.
		outputDir = new File(System.getProperty("user.home") + File.separator + ".citespace" + File.separator + "Examples" + File.separator + "MAG");
		if (!outputDir.exists())
			if (!outputDir.mkdirs())
				JOptionPane.showMessageDialog(null, "Errors in creating the directory.");

		// The chooser's output field and browse button are reused further down in this panel's
		// output row.
		dirPanel = new DataDirectoryChooser();
		dirPanel.setOutputDirectory(outputDir);
		dirPanel.layoutPanels();

		outputArea = new JTextArea(10, 10);
		outputArea.setEditable(false);

		showProjectsButton = new JButton("Show Existing Projects");
		showProjectsButton.setToolTipText("Show existing citation contexts projects on MySQL");
		showProjectsButton.addActionListener(new ShowProjectsAction(this));

		downloadButton = new JButton("Download from MAG");
		downloadButton.setToolTipText("Download records with citation contexts from MAG");
		downloadButton.addActionListener(new DownloadAction(this));

		addContextsButton = new JButton("Add Contexts to DB");
		addContextsButton.setToolTipText("Add citation contexts to MySQL@localhost");
		addContextsButton.addActionListener(new LoadContextsAction(this));

		uncertaintyButton = new JButton("Calculate Uncertainties");
		uncertaintyButton.setToolTipText("Calculate uncertainties of citation contexts in MySQL@localhost");
		uncertaintyButton.addActionListener(new UncertaintyAction(this));

		addYearRefButton = new JButton("Add Year and Reference");
		addYearRefButton.setToolTipText("Add citer year and reference in CR format");
		addYearRefButton.addActionListener(new AddYearReferenceAction(this));

		exportButton = new JButton("Export Contexts");
		exportButton.setToolTipText("Export Contexts in TSV");
		exportButton.addActionListener(new ClearAndReloadListener(this));

		clearButton = new JButton("Clear");
		clearButton.setToolTipText("Delete the current project from MySQL DB");
		clearButton.addActionListener(new ClearAndExportListener(this));

		// Static help text for the top of the panel; it holds no state, and its hyperlink events
		// go to LinkClickListener.
		String text = "<html><body style=\"text-align:center\">"
				+ "<h1>Citation Context Analysis Using Microsoft Academic Services API <small>5/22/2021</small></h1>"
				+ "<a href=https://docs.microsoft.com/en-us/academic-services/>Microsoft Academic Services</a>"
				+ " | "
				+ "<a href=https://docs.microsoft.com/en-us/academic-services/project-academic-knowledge>MAS API</a>"
				+ " | "
				+ "<a href=https://www.microsoft.com/en-us/research/project/academic/articles/microsoft-academic-to-expand-horizons-with-community-driven-approach/>MAS Retiring</a>"
				+ "<br>"
				+ "<b>Usage:</b> Set your MAS API key as an environment variable MicrosoftAcademicGraph. "
				+ "A MySQL database is required at the localhost. "
				+ "If needed, add indices to columns citer_id, ref_id, year, ref in contexts, e.g.: "
				+ "<i>ALTER TABLE contexts ADD INDEX refx (ref)</i>"

				+ "<h2>Examples: Publications on Microsoft Academic</h2>"
				+ "<table border=\"1\">"

				+ "<tr>"
				+ "<th>MAG ID</th><th>Topic</th>"
				+ "<th>MAG ID</th><th>Topic</th>"
				+ "<th>MAG ID</th><th>Topic</th>"
				+ "</tr>"

				+ "<tr>"
				+ "<td><a href=https://academic.microsoft.com/paper/2160441315>2160441315</a></td><td>CiteSpace I</td>"
				+ "<td><a href=https://academic.microsoft.com/paper/2150999626>2150999626</a></td><td>CiteSpace II</td>"
				+ "<td><a href=https://academic.microsoft.com/paper/2135216654>2135216654</a></td><td>Dual-Map Overlays</td>"
				+ "</tr>"

				+ "<tr>"
				+ "<td><a href=https://academic.microsoft.com/paper/2599784308>2599784308</a></td><td>Science Mapping</td>"
				+ "<td><a href=https://academic.microsoft.com/paper/1559665635>1559665635</a></td><td>Clustering and Labeling</td>"
				+ "<td><a href=https://academic.microsoft.com/paper/2989530049>2989530049</a></td><td>Cascading Citation Expansion</td>"
				+ "</tr>"

				+ "<tr>"
				+ "<td><a href=https://academic.microsoft.com/paper/2104192199>2104192199</a></td><td>Citation Bursts</td>"
				+ "<td><a href=https://academic.microsoft.com/paper/2120867647>2120867647</a></td><td>Structural Variation</td>"
				+ "<td><a href=https://academic.microsoft.com/paper/3114570536>3114570536</a></td><td>Uncertainties</td>"
				+ "</tr>"

				+ "</table>"

				+ "<h2>Examples: Query Syntax</h2>"
				+ "<table border=\"1\">"
				+ "<tr><th>Field</th><th>Example</th><th>Example</th></tr>"

				+ "<tr>"
				+ "<td style=\"text-align:right\">Author</td>"
				+ "<td>expr=Composite(AA.AuN=='albert einstein')</td><td></td>"
				+ "</tr>"

				+ "<tr>"
				+ "<td style=\"text-align:right\">MAG ID</td>"
				+ "<td>expr=Id=2150999626</td>"
				+ "<td>expr=Or(Id=1993526062, Id=2128581233)</td>"
				+ "</tr>"

				+ "<tr>"
				+ "<td style=\"text-align:right\">DOI</td<td>expr=DOI='10.1056/NEJMOA1200303'</td>"
				+ "<td>expr=Or(DOI='10.1056/NEJMOA1200303', DOI='10.1126/SCIENCE.1097243')</td>"
				+ "</tr>"

				+ "<tr>"
				+ "<td style=\"text-align:right\">Cited Reference</td>"
				+ "<td>expr=RId=2150999626</td>"
				+ "<td>expr=Or(RId=2160441315, RId=2150999626, RId=1559665635)</td>"
				+ "</tr>"

				+ "<tr>"
				+ "<td style=\"text-align:right\">Field of Study</td>"
				+ "<td>expr=Composite(F.FN=='psychology')</td>"
				+ "<td>expr=Or(Composite(F.FN=='scientometrics'),Composite(F.FN=='psychology'))</td>"
				+ "</tr>"

				+ "</table>"
				+ "</center></body></html>";
		JEditorPane pane = new JEditorPane();
		pane.setContentType("text/html;charset=UTF-8");
		pane.setEditable(false);
		pane.setBackground(new Color(255, 224, 193));
		pane.setText(text);
		// Keeps the help pane scrolled to the top after its text is set.
		pane.setCaretPosition(0);
		pane.addHyperlinkListener(new LinkClickListener());

		// There are four labels but only three text fields, because the last label is paired with
		// the show-projects button instead of a field.
		String[] labels = {"Project Name (MySQL): ", "Page Size: ", "Offset: ", "Existing Projects: "};
		int nLabels = labels.length;
		int nFields = nLabels - 1;
		configFields = new JTextField[nFields];
		configLabels = new JLabel[nLabels];
		JPanel configPanel = new JPanel(new SpringLayout());
		configPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(), "  Configuration  "));
		// Each pass adds a label and then its field, so the grid fills row by row as label, field
		// pairs.
		for (int i = 0; i < nFields; i++) {
			configLabels[i] = new JLabel(labels[i], JLabel.TRAILING);
			configPanel.add(configLabels[i]);
			configFields[i] = new JTextField(10);
			// The defaults are project covid19, page size 300 and offset 0. The default branch is
			// reached only for i == 2.
			switch (i) {
				case 0:
					configFields[0].setText("covid19");
					break;
				case 1:
					configFields[1].setText("300");
					break;
				default:
					configFields[2].setText("0");
					break;
			}
			configLabels[i].setLabelFor(configFields[i]);
			configPanel.add(configFields[i]);
		}
		configLabels[nFields] = new JLabel(labels[nFields], JLabel.TRAILING);
		configPanel.add(configLabels[nFields]);
		configPanel.add(showProjectsButton);
		expressionArea = new JTextArea(2, 35);
		expressionArea.setLineWrap(true);
		expressionArea.setWrapStyleWord(true);
		expressionArea.setText("expr=Or(Composite(F.FN=='coronavirus disease 2019'), Composite(F.FN=='severe acute respiratory syndrome coronavirus 2'), Composite(F.FN=='2019 20 coronavirus outbreak'))");
		// Four rows by two columns needs exactly eight children: three label-field pairs plus the
		// last label and the button. Adding a field means keeping this row count in step.
		SpringGridLayout.makeCompactGrid(configPanel, 4, 2, 3, 5, 15);

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		// These buttons are grouped below so that only one can be selected at a time.
		directQueryButton = new JRadioButton("Direct Query", true);
		topCitingButton = new JRadioButton("DOIs: Top Cited", false);
		topCitedButton = new JRadioButton("DOIs: Top Cited", false);
		bothButton = new JRadioButton("Both DOIs: Articles + References", false);
		// The three DOI selectors change searchMode only on a SELECTED event, so deselecting one
		// leaves the newly selected button to set the mode.
		directQueryButton.addItemListener(new ResetCountListener(this));
		topCitingButton.addItemListener(new TopCitingSelector(this));
		topCitedButton.addItemListener(new TopCitedSelector(this));
		bothButton.addItemListener(new BothSelector(this));

		ButtonGroup group = new ButtonGroup();
		group.add(directQueryButton);
		group.add(topCitingButton);
		group.add(topCitedButton);
		group.add(bothButton);

		JPanel panel0 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel0.add(directQueryButton);
		panel0.add(new JScrollPane(expressionArea));

		JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel1.add(topCitingButton);
		panel1.add(articleLimitField);
		panel1.add(new JLabel("Articles in MySQL"));

		JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel2.add(topCitedButton);
		panel2.add(referenceLimitField);
		panel2.add(new JLabel("References in MySQL"));

		JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel3.add(bothButton);

		// One grid row per search method: direct query, article limit, reference limit and both.
		JPanel searchMethodPanel = new JPanel(new GridLayout(4, 1));
		searchMethodPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(), "  Search Methods: 1) By Direct Query, or 2) By DOIs  "));
		searchMethodPanel.add(panel0);
		searchMethodPanel.add(panel1);
		searchMethodPanel.add(panel2);
		searchMethodPanel.add(panel3);

		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.add(configPanel, BorderLayout.WEST);
		centerPanel.add(searchMethodPanel, BorderLayout.CENTER);

		panel.add(pane, panel);

		panel.add(centerPanel, panel);

		JPanel outputPanel = new JPanel();
		JLabel outputLabel = new JLabel("Output Directory .\\{Project Name (MySQL)}", JLabel.TRAILING);
		outputLabel.setToolTipText("Note: add the project name as a subdirectory");
		outputPanel.add(outputLabel);
		JTextField tf = dirPanel.outputField;
		tf.setToolTipText("Note: add the project name as a subdirectory");
		outputPanel.add(tf);
		outputPanel.add(dirPanel.outputBrowseButton);
		panel.add(outputPanel, panel);

		JPanel buttonsPanel = new JPanel();
		downloadButton.setAlignmentX(Component.RIGHT_ALIGNMENT);
		buttonsPanel.add(downloadButton);
		buttonsPanel.add(addContextsButton);
		buttonsPanel.add(uncertaintyButton);
		buttonsPanel.add(addYearRefButton);
		buttonsPanel.add(exportButton);
		buttonsPanel.add(clearButton);
		panel.add(buttonsPanel, panel);

		// The controls stack at the top, and the output area takes the remaining center space,
		// scrolling when results are long.
		setLayout(new BorderLayout());
		add(panel, BorderLayout.NORTH);
		add(new JScrollPane(outputArea), BorderLayout.CENTER);
	}

	/**
	 * Lists the distinct project names in the contexts table in outputArea, one per line. On an
	 * SQL error it only prints to standard error and leaves outputArea as the caller left it;
	 * ShowProjectsAction clears it beforehand.
	 */
	final void showExistingProjects() {
		String output;
		ArrayList<String> projects = new ArrayList<>();
		try {
			String sql = "SELECT distinct(project) as project FROM contexts ORDER BY project";
			// Try-with-resources closes the statement and result set before the message is built,
			// even if the loop ends by exception.
			try (Statement st = db.connection.createStatement(); ResultSet rs = st.executeQuery(sql)) {
				while (rs.next())
					projects.add(rs.getString("project"));
			}
			// This message stays when the query returns no rows.
			output = "There are no existing citation contexts projects.";
			if (!projects.isEmpty()) {
				StringBuilder sb = new StringBuilder();
				for (String p : projects) {
					sb.append(p);
					sb.append("\n");
				}
				output = "The following projects contain citation contexts:\n" + sb.toString();
			}
			outputArea.setText(output);
			outputArea.setCaretPosition(0);
			if (CiteSpace.beepEnabled) Toolkit.getDefaultToolkit().beep();
		} catch (SQLException throwables) {
			System.err.println("MAG_Tab(439):" + throwables.getMessage());
		}
	}

	/**
	 * Exports the current project's citation contexts through ContextExporter, optionally filtered
	 * by reference IDs the user types in. It first syncs outputDir with the output field, as the
	 * download action does.
	 */
	final void exportByReferenceIds() {
		String outputPath = dirPanel.outputField.getText();
		outputDir = new File(outputPath);
		dirPanel.setOutputDirectory(outputDir);
		String project = configFields[0].getText();
		ContextExporter contextExporter = new ContextExporter(outputPath, project);
		String x = ",";
		String s = "Enter MAG IDs as Reference IDs separated by " + x + " as follows:\n" +
				"2150999626" + x + "2160441315" + x + "2120867647" + x + "2989530049" +
				"\nor leave it blank";
		String ids = JOptionPane.showInputDialog(null, s,
				"Select Citation Contexts By Reference IDs", JOptionPane.QUESTION_MESSAGE);
		// the dialog was cancelled
		if (ids == null)
			return;
		// Commas become regex alternation, so 2150999626,2160441315 turns into
		// 2150999626|2160441315. Because the pattern is not anchored, REGEXP matches any ref_id
		// that contains either ID.
		ids = ids.replaceAll(x, "|");
		// An empty answer sets no where clause, leaving the exporter with its own default
		// selection.
		if (ids.length() > 0)
			contextExporter.setWhereClause("ref_id regexp '" + escapeStringLiteral(ids) + "'");
		contextExporter.export();
	}

	/**
	 * Prepares text for a single-quoted SQL literal by doubling backslashes and single quotes; for
	 * example, a'b\c becomes a''b\\c.
	 */
	private static String escapeStringLiteral(String value) {
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Returns the project's article DOIs, most cited first, already wrapped as DOI='...' terms by
	 * queryDois, and records the project in currentProject. A limit of 100 appends LIMIT 100; 0 or
	 * -1 returns every row.
	 */
	private ArrayList articleDois(String p, int limit) {
		currentProject = p;
		String sql = "SELECT DOI FROM articles WHERE project=? order by citations desc";
		if (limit > 0)
			sql += " LIMIT " + limit;
		return queryDois(sql, p);
	}

	/**
	 * Ranks DOIs from the project's refs rows by how many distinct citer_uid values cite them,
	 * skipping empty DOIs. For example, a DOI with three distinct citers sorts above one with two.
	 * The limit rule matches articleDois.
	 */
	private ArrayList referenceDois(String p, int limit) {
		String sql = "SELECT count(distinct(citer_uid)) as cnt, DOI FROM refs WHERE project=? AND length(DOI)>0 group by DOI order by cnt desc";
		if (limit > 0)
			sql += " LIMIT " + limit;
		return queryDois(sql, p);
	}

	/**
	 * Runs sql with the project bound to its single placeholder and turns each DOI into an
	 * upper-cased term, so 10.1000/xyz becomes DOI='10.1000/XYZ', like the help text examples. On
	 * an SQL error it prints the message and returns the terms collected so far, possibly none.
	 */
	private ArrayList queryDois(String sql, String project) {
		ArrayList<String> queries = new ArrayList<>();
		try (PreparedStatement statement = db.connection.prepareStatement(sql)) {
			statement.setString(1, project);
			try (ResultSet rs = statement.executeQuery()) {
				while (rs.next()) {
					String doi = rs.getString("DOI");
					queries.add("DOI='" + doi.toUpperCase() + "'");
				}
			}
		} catch (SQLException throwables) {
			System.err.println("MAG_Tab(444):" + throwables.getMessage());
		}
		return queries;
	}

	/**
	 * Deletes the contexts rows of the project named in configFields[0] and reports the row count,
	 * which executeLargeUpdate returns as a long. Only the contexts table is touched here, and
	 * both success and failure are reported in a dialog.
	 */
	final void clearProject() {
		String title = "Remove the Current Project from MySQL DB";
		try {
			String project = configFields[0].getText();
			String sql = "DELETE FROM contexts WHERE project=?";
			long rows;
			try (PreparedStatement statement = db.connection.prepareStatement(sql)) {
				statement.setString(1, project);
				rows = statement.executeLargeUpdate();
			}
			JOptionPane.showMessageDialog(null, "Query OK, " + rows + " rows affected.", title, JOptionPane.INFORMATION_MESSAGE);
		} catch (SQLException throwables) {
			JOptionPane.showMessageDialog(null, "MAG_Tab(459): Error: " + throwables.getMessage(), title, JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Joins DOI terms into expr=Or(...) queries and runs each one through download(false). A batch
	 * closes at every index that is a positive multiple of the page size: with page size 3 and 7
	 * terms, indices 0 to 3 form the first query and 4 to 6 the second. A page size of 0 makes the
	 * modulo throw ArithmeticException, and non-numeric text makes parseInt throw.
	 */
	private void queryInBatches(MagCitationFetcher magCitationFetcher, ArrayList dois) {
		int interval = Integer.parseInt(configFields[1].getText());
		int nDois = dois.size();
		ArrayList<String> queries = new ArrayList<>();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < nDois; i++) {
			String doi = (String) dois.get(i);
			sb.append(doi);
			if (i % interval == 0 && i > 0) {
				String q = "expr=Or(" + sb.toString() + ")";
				queries.add(q);
				sb.setLength(0);
			} else if (i < nDois - 1) {
				sb.append(", ");
			}
		}
		// Flushes the terms after the last boundary; the builder is empty here when the last index
		// was itself a boundary.
		if (sb.length() > 0) {
			String q = "expr=Or(" + sb.toString() + ")";
			queries.add(q);
		}
		// Every batch reuses the same fetcher, so the page size, offset and output path set by
		// configureOutput apply to each query.
		for (String q : queries) {
			magCitationFetcher.query = q;
			magCitationFetcher.download(false);
		}
	}

	/**
	 * Reads the form, configures a MagCitationFetcher, runs the search chosen by searchMode, then
	 * shows a summary in outputArea and writes the same text to log.txt in the output directory.
	 * Everything runs on the calling thread, so the wait cursor stays until every query returns.
	 * With no API key or a failed configureOutput, nothing is downloaded, but the message is still
	 * shown and logged.
	 */
	final void downloadRecords() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// This text is kept when configureOutput returns false or searchMode is outside 0 to 3.
		String output = "MAG(528): Configuration failed.";
		String project = configFields[0].getText(),
				size = configFields[1].getText(),
				offset = configFields[2].getText(),
				searchExpression = expressionArea.getText();
		// The limits are parsed before the API key check, so non-numeric limit text throws
		// NumberFormatException even in direct mode.
		articleLimit = Integer.parseInt(articleLimitField.getText());
		referenceLimit = Integer.parseInt(referenceLimitField.getText());
		String outputPath = dirPanel.outputField.getText();

		outputDir = new File(outputPath);
		dirPanel.setOutputDirectory(outputDir);

		MagCitationFetcher magCitationFetcher = new MagCitationFetcher();
		if (magCitationFetcher.hasApiKey) {
			if (magCitationFetcher.configureOutput(Integer.parseInt(size), Integer.parseInt(offset), outputPath)) {
				switch (searchMode) {
					case 0:
						magCitationFetcher.query = searchExpression;
						// Only direct mode reports the fetcher's own result; the DOI modes report
						// a fixed message whatever each batch returned.
						output = magCitationFetcher.download(true);
						break;
					case 1:
						ArrayList topCitingDois = articleDois(project, articleLimit);
						queryInBatches(magCitationFetcher, topCitingDois);
						output = "Retrieval of top citing DOIs completed!";
						break;
					case 2:
						ArrayList topCitedDois = referenceDois(project, referenceLimit);
						queryInBatches(magCitationFetcher, topCitedDois);
						output = "Retrieval of top cited DOIs completed!";
						break;
					case 3:
						// The set merges both lists, so a term found in both is queried once.
						// HashSet order is unspecified, so batch membership can differ between
						// runs.
						HashSet<String> mixedSet = new HashSet<>();
						topCitingDois = articleDois(project, articleLimit);
						mixedSet.addAll(topCitingDois);
						topCitedDois = referenceDois(project, referenceLimit);
						mixedSet.addAll(topCitedDois);
						ArrayList mixedDois = new ArrayList();
						for (String s : mixedSet)
							mixedDois.add(s);
						queryInBatches(magCitationFetcher, mixedDois);
						output = "Retrieval of DOIs of both articles and references completed!";
						break;
				}
			}
		} else {
			output = "MAG(574): Environment Variable MicrosoftAcademicGraph is required to proceed. Try again.";
		}
		// The summary is set only after the switch finishes, so outputArea shows nothing while
		// downloads run.
		outputArea.setText(output);
		outputArea.setCaretPosition(0);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		if (CiteSpace.beepEnabled) Toolkit.getDefaultToolkit().beep();

		// log.txt is overwritten on each run and written as UTF-8. If the directory is missing,
		// FileOutputStream fails, and the error is only printed to standard error.
		File outputFile = new File(outputPath + File.separator + "log.txt");
		try {
			OutputStream fout = new FileOutputStream(outputFile);
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fout, "UTF8"));
			bw.write(output);
			bw.flush();
			fout.flush();
			bw.close();
			fout.close();
		} catch (IOException e) {
			System.err.println("MAG_Tab(595): " + e.getMessage());
		}
	}

	/**
	 * Loads citation_contexts.tsv from the output directory into MySQL through ContextLoader once
	 * the user confirms the project name, blocking until the loader finishes. It then shows a
	 * success or cancel message in outputArea.
	 */
	public final void loadContextsToDb() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String output = "MAG(659): Load citation contexts to MySQL@localhost successful.";
		String inputPath = dirPanel.outputField.getText();

		File inputDir = new File(inputPath);
		// Unlike the other actions, this one sets the chooser's input directory, using the path
		// from the output field.
		dirPanel.setInputDirectory(inputDir);
		File fName = new File(inputPath + File.separator + "citation_contexts.tsv");
		// When the file is missing it shows a dialog and restores the cursor before returning, so
		// the wait cursor is not left behind.
		if (!fName.exists()) {
			JOptionPane.showMessageDialog(null,
					"The required file citation_contexts.tsv is not found in " + inputPath + ". Run 'Retrieve Data from MAG' first, then try again.",
					"File Not Found", JOptionPane.INFORMATION_MESSAGE);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		ContextLoader contextLoader = new ContextLoader(inputPath);
		String project = configFields[0].getText();
		// A negative answer skips the import and replaces the success text with the cancel
		// message.
		boolean confirmed = contextLoader.confirmProject(project);
		if (confirmed) {
			contextLoader.show(" Import Citation Contexts! ");
			contextLoader.execute();
			// Holds the caller until the loader is done, while events go on being dispatched.
			contextLoader.waitUntilDone();
		} else {
			output = "Load citation contexts to MySQL@localhost cancelled.";
		}
		// The success text is set once waitUntilDone returns, independent of anything the loader
		// reported.
		outputArea.setText(output);
		outputArea.setCaretPosition(0);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		if (CiteSpace.beepEnabled) Toolkit.getDefaultToolkit().beep();
	}
}
