/*
 * Builds a cluster summary window and several report files from a map of cluster records.
 * buildPanel must run first: it sets the column headers, the HTML pane and, when a node table is
 * attached, an HTML narrative of top-ranked nodes. buildTable then fills a checkbox table, one row
 * per cluster, and puts it beside the pane. updateSelection is given a row index; it keeps the set
 * of checked ids, rewrites the pane and filters the attached node table to the checked clusters.
 * The save methods write HTML or text files into outputDir, and the two HTML writers open their
 * file in a browser.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * A summary of clustering results.
 */
public final class ClusterSummary implements HyperlinkListener {
	/**
	 * Keys are cast to Integer and values to ClusterInfo wherever this map is read. Iteration
	 * follows ascending key order.
	 */
	public TreeMap clusters; // clusterId -> ClusterInfo
	/**
	 * Only the values 0, 1, 3, 4 and 6 get a label in buildPanel. Any other value leaves the
	 * window title suffix empty.
	 */
	public int termSource;

	/**
	 * Created by buildTable, with one row per entry of clusters in key order.
	 */
	private DefaultTableModel tableModel;
	private JPanel summaryPanel;

	/**
	 * Left null by buildTable when clusters is null. saveClusterSummary and saveNarrativeSummary
	 * read rows from it by view index.
	 */
	JTable clusterTable;
	JEditorPane summaryPane;
	/**
	 * Assigned only in buildTable, so saveClusterSummary cannot run before buildTable.
	 */
	private ColumnSorter tableHandler;

	private String sourceLabel;

	/**
	 * Set by buildPanel and read by buildTable's for-each, so buildTable needs buildPanel to have
	 * run first.
	 */
	private String[] columnNames; // of summary table
	
	public String outputDir;
	
	/**
	 * Optional. When null, buildPanel builds no ranked narrative and updateSelection does not
	 * filter nodes.
	 */
	public GraphTable clusterData;
	/**
	 * Stays null unless buildPanel ran with clusterData set. saveNarrativeSummary appends it only
	 * when non-null.
	 */
	private String referencesHtml;
	
	/**
	 * Holds cluster ids as strings, so the TreeSet orders them as text: "10" sorts before "2". The
	 * pane lists selected clusters in that order.
	 */
	private Set selectedIds = new TreeSet();

	@Override
	public final void hyperlinkUpdate(HyperlinkEvent event) {
		// Event when a hyperlink is clicked on the cluster summary window.
		if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			// Only a NullPointerException is caught, for example when the event carries no URL.
			// Any other failure from opening the browser propagates.
			try {
				// Strips a DOI resolver prefix that sits in front of a full patents address, so
				// the browser receives the patents address directly. Every other link passes
				// through unchanged.
				BrowserLauncher.openUrl(event.getURL()
						.toExternalForm()
						.replaceAll("http://dx.doi.org/http://www.google.com/patents/",
								"http://www.google.com/patents/"));

			} catch (NullPointerException e) {
				JOptionPane.showMessageDialog(null, "Invalid URL.");
			}
		}
	}

	public final void buildPanel() {
		// Getting ready for showing a summary window.
		columnNames = ClusterInfo.COLUMN_HEADERS;

		// Reset on each call so a repeated build cannot keep a stale label.
		sourceLabel = "";
		if (termSource == 0)
			sourceLabel = "terms from titles";
		if (termSource == 1)
			sourceLabel = "terms from descriptors";
		if (termSource == 3)
			sourceLabel = "terms from subject categories";
		if (termSource == 4)
			sourceLabel = "terms from abstracts";
		if (termSource == 6)
			sourceLabel = "title words of references";

		// buildTable adds this panel's contents. updateSelection later replaces the pane's text.
		summaryPanel = new JPanel();
		summaryPane = new JEditorPane();
		summaryPane.setEditable(false);
		summaryPane.setContentType("text/html");
		summaryPane
				.setText("<html><body>Select checkboxes on the right.<br>If the right panel is blank, you need to generate clusters first.</body></html>");

		// Link clicks in the pane reach hyperlinkUpdate, which reacts only to ACTIVATED events.
		summaryPane.addHyperlinkListener(this);
		
		if (clusterData != null) {
			// Each call sorts clusterData's shared sorter by the given column. After the five
			// calls, the node table is left sorted by column 6. The column number also chooses
			// which cell buildSummary reports as the metric.
			referencesHtml = buildSummary("Citation Counts", 0);
			referencesHtml += buildSummary("Bursts", 1);
			referencesHtml += buildSummary("Degree", 4);
			referencesHtml += buildSummary("Centrality", 5);
			referencesHtml += buildSummary("Sigma", 6);

			referencesHtml += "<h2>References</h2>"
					+ "<ul>"
					+ "<li>Doe, J. (2004) Searching for intellectual turning points: Progressive knowledge domain visualization. PNAS, 101 (suppl_1), 5303-5310. <a href=https://doi.org/10.1073/pnas.0307513100>10.1073/pnas.0307513100</a> <b>CiteSpace Original</b></li>"
					+ "<li>Doe, J. (2006) CiteSpace II: Detecting and visualizing emerging trends and transient patterns in scientific literature. Journal of the American Society for Information Science and Technology, 57(3), 359-377. <a href=https://doi.org/10.1002/asi.20317>10.1002/asi.20317</a> <b>CiteSpace II</b></li>"
					+ "<li>Doe, J., Roe, R., Poe, P. (2010) The structure and dynamics of cocitation clusters: A multiple‐perspective cocitation analysis. Journal of the American Society for information Science and Technology, 61(7), 1386-1409. <a href=https://doi.org/10.1002/asi.21309>10.1002.asi.21309</a> <b>cluster labeling</b></li>"
					+ "<li>Doe, J. (2012) Predictive effects of structural variation on citation counts. Journal of the American Society for Information Science and Technology, 63(3), 431-449. <a href=https://doi.org/10.1002/asi.21694>10.1002/asi.21694</a> <b>structural variation analysis</b></li>"    	
					+ "<li>Doe, J. (2017) Science Mapping: A Systematic Review of the Literature. Journal of Data and Information Science, 2(2), 1-40. <a href=https://doi.org/10.1515/jdis-2017-0006>10.1515/jdis-2017-0006</a> <b>a show-case study</b></li>"
					+ "<li>Doe, J., Loe, L. (2019) Visualizing a Field of Research: A Methodology of Systematic Scientometric Reviews. PLoS One, 14(10), e0223994. <a href=https://doi.org/10.1371/journal.pone.0223994>10.1371/journal.pone.0223994</a> <b>cascading citation expansion</b></li>"
					+ "<li>Doe, J. (2020) A Glimpse of the First Eight Months of the COVID-19 Literature on Microsoft Academic Graph: Themes, Citation Contexts, and Uncertainties. Frontiers in Research Metrics and Analytics, 5:607286. <a href=https://doi.org/10.3389/frma.2020.607286>10.3389/frma.2020.607286</a> <b>citation contexts; uncertainties</b></li>"
					+ "</ul>";
		}

	}

	/**
	 * Sorts the node table by one column and reads up to ten top rows. It builds a sentence per
	 * row, an optional image for the Bursts and Sigma headings, and an HTML table of metric, name,
	 * DOI and cluster. The result is paragraph, then image, then table.
	 */
	private String buildSummary(String heading, int column) {
		// sortColumn reorders the shared table, so the rows read below come back in the sorted
		// order.
		ColumnSorter s = clusterData.sorter;
		s.sortColumn(column);

		JTable table = s.table;
		int rows = table.getRowCount();
		int columns = table.getColumnCount();
		
		StringBuilder sb = new StringBuilder("<h2>" + heading.toUpperCase() + "</h2><p>");
		
		String imageHTML = "";

		StringBuilder tableHTML = new StringBuilder("<p><div align=center>\n"
				+ "<table border=1>\n" + "<tr>" + "<th>" + heading + "</th>"
				+ "<th>Node Name</th>" + "<th>DOI</th>"
				+ "<th>Cluster ID</th>" + "</tr>\n");

		// Declared outside the row loop, so each value carries over to the next row unless that
		// row's column overwrites it.
		String rank = "";
		String title = "";
		String count = "";
		String centrality = "";
		String version = "";
		String burst0 = "";
		String burst1 = "";
		String pageStart = "";
		String doi = "";
		String cluster = "";
		// At most ten rows. A table with three rows yields three sentences and three table rows.
		for (int i = 0; i < 10 && i < rows; i++) {
			for (int col = 0; col < columns; col++) {
				// Every cell is cast to String, so the table must hold strings or nulls.
				String value = (String) table.getValueAt(i, col);
				switch (col) {
				case 0:
					// count takes a value only from the column passed in. The headings used in
					// buildPanel pass 0, 1, 4, 5 and 6, and each of these has a case here.
					if (col == column) {
						count = value;
					}
					break;
				case 1:
					if (col == column) {
						count = value;
					}
					break;
				case 4:
					if (col == column) {
						count = value;
					}
					break;
				case 5:
					if (col == column) {
						count = value;
					}
					break;
				case 6:
					if (col == column) {
						count = value;
					}
					break;
				case 8:
					title = value;
					break;
				case 9:
					version = value;
					break;
				case 10:
					centrality = value;
					break;
				case 12:
					burst0 = value;
					break;
				case 13:
					burst1 = value;
					break;
				case 14:
					pageStart = value;
					break;
				// A null DOI would otherwise print as "null" in the generated table cell.
				case 16:
					doi = value;
					if (doi == null) {
						doi = "";
					}
					break;
				case 17:
					cluster = value;
					break;
				}
			}
			// Row i maps to a phrase. For example, i = 3 gives "4th" and i = 9 gives "10th".
			switch (i) {
			case 0:
				rank = "top ranked item by " + heading.toLowerCase();
				break;
			case 1:
				rank = "second one";
				break;
			case 2:
				rank = "third";
				break;
			default:
				rank = (i + 1) + "th";
			}

			String name = version + ", " + centrality + ", " + burst0 + ", "
					+ burst1 + ", " + pageStart;

			// A blank version with a non-blank title uses the title. For the six listed analysis
			// types, a non-blank version replaces the joined string. Otherwise the joined fields
			// stay as the name.
			if (version.isBlank()) {
				if (!title.isBlank()) {
					name = title;
				}
			} else {
				if (CiteSpace.analysisType.equals("COA")
						|| CiteSpace.analysisType.equals("ORG")
						|| CiteSpace.analysisType.equals("Collaborating Countries")
						|| CiteSpace.analysisType.equals("Subject Categories")
						|| CiteSpace.analysisType.equals("ACA")
						|| CiteSpace.analysisType.equals("JCA")) {
					name = version;
				}
			}

			// Removes each ", null" run. For example, "ABC, 0.12, null, null, 5" becomes "ABC,
			// 0.12, 5".
			name = name.replaceAll("(,\\s*null)*", "");
			name = name.replaceAll(" 1000 CW VL PG", "");

			// A row whose metric cell is empty adds neither a sentence nor a table row, although
			// it still uses up one of the ten slots.
			if (count.length() > 0) {
				sb.append("The " + rank + " is " + name + " in Cluster #"
						+ cluster + ", with " + heading.toLowerCase() + " of <b>"
						+ count + "</b>. ");
				tableHTML.append("<tr><td align=center>" + count + "</td><td>"
						+ name + "</td><td>" + doi + "</td><td align=center>"
						+ cluster + "</td></tr>\n");
			}

			// Only the first row under the Bursts heading looks for outputDir/<name>.png. The
			// image is embedded by absolute path only if that file exists.
			if (i == 0 && heading.equalsIgnoreCase("bursts")) {
				File file = new File(outputDir + File.separator + name + ".png");
				
				if (file.exists()) {
					imageHTML = "<div>"
							+ "<p>" + "<center>" 
							+ "<img align=center src=\"" +  file.getAbsolutePath() + "\" width=\"600\">"
							+ "</center>" + "</p>"
							+ "<p><b>Figure. The burstness of <i>" + name + "</i>.</b></p>" + "</div>";
				}
			}
			
			// Same lookup as for bursts, but for the first row under the Sigma heading, with a
			// different caption.
			if (i == 0 && heading.equalsIgnoreCase("sigma")) {
				File file = new File(outputDir + File.separator + name + ".png");
				
				if (file.exists()) {
					imageHTML = "<div>"
							+ "<p>" + "<center>" 
							+ "<img align=center src=\"" +  file.getAbsolutePath() + "\" width=\"600\">"
							+ "</center>" + "</p>"
							+ "<p><b>Figure. The history of <i>"
							+ name 
							+ "</i>, which has the highest sigma value.</b></p>" + "</div>";
				}
			}
			
		}

		sb.append("</p>\n"); // closing the summary
		tableHTML.append("</table></div></p>\n"); // closing the table
		// sb.append returns sb, so the image and then the table are appended to the summary
		// paragraph. The returned string holds all three in that order.
		tableHTML = sb.append(imageHTML).append(tableHTML);

		return sb.toString();
	}

	/**
	 * Creates a table from the clusters. Column sorting is supported.
	 */
	public final void buildTable() {
		// With no clusters, nothing is added to summaryPanel and clusterTable stays null for later
		// callers.
		if (clusters == null) {
			System.err.println("Cluster information is not found. Generate clusters and try again.");
			clusterTable = null;
			return;
		}

		tableModel = new DefaultTableModel();

		for (String name : columnNames) {
			tableModel.addColumn(name);
		}

		// Keys are ascending Integers from the TreeMap, so rows start in cluster-id order.
		for (Object o : clusters.keySet()) {
			int id = (Integer) o;
			ClusterInfo c = (ClusterInfo) clusters.get(id);
			// Sized by the header count. Only indexes 0 to 7 are filled, so any further columns
			// stay null.
			Object[] row = new Object[ClusterInfo.COLUMN_HEADERS.length];

			// Column 0 starts unchecked. updateSelection reads this Boolean to add or remove the
			// row's id.
			row[0] = Boolean.FALSE;
			// The id is stored as text. updateSelection and saveNarrativeSummary parse it back
			// with Integer.parseInt to look up clusters.
			row[1] = String.valueOf(c.clusterId);
			row[2] = String.valueOf(c.size);
			// For example, 0.8567 formats as "0.857" and 1.0 as "1". On the next line, 2004.26
			// formats as "2004.3".
			row[3] = new DecimalFormat("#.###").format(c.silhouette);
			row[4] = new DecimalFormat("#.#").format(c.meanWeight);
			row[5] = c.lsiTerms;
			row[6] = c.llrTerms;
			row[7] = c.mutualInfoTerms; // MI

			tableModel.addRow(row);
		}

		clusterTable = new JTable(tableModel);

		clusterTable.setColumnSelectionAllowed(true);
		clusterTable.setRowSelectionAllowed(true);

		TableColumn column = null;
		// Each of the first five columns gets the same preferred width of 10.
		for (int i = 0; i < 5; i++) {
			column = clusterTable.getColumnModel().getColumn(i);

			if (i == 0) {
				column.setPreferredWidth(10);
			} else if (i == 1) {
				column.setPreferredWidth(10);
			} else if (i == 2) {
				column.setPreferredWidth(10);
			} else if (i == 3) {
				column.setPreferredWidth(10);
			} else if (i == 4) {
				column.setPreferredWidth(10);
			}
		}

		DefaultTableCellRenderer r = new DefaultTableCellRenderer();
		r.setHorizontalAlignment(SwingConstants.CENTER);
		for (int i = 0; i < 5; i++) {
			TableColumn tc = clusterTable.getColumn(clusterTable.getColumnName(i));
			tc.setCellRenderer(r);
		}

		clusterTable.updateUI();

		TableColumn firstColumn = clusterTable.getColumnModel().getColumn(0);
		// The checkbox editor lets the user toggle the Boolean in column 0. The renderer receives
		// this summary object and the same checkbox.
		JCheckBox booleanEditor = new JCheckBox();
		firstColumn.setCellEditor(new DefaultCellEditor(booleanEditor));
		firstColumn.setCellRenderer(new CheckBoxRenderer(this, booleanEditor));

		clusterTable.getSelectionModel().addListSelectionListener(new RowSelectionListener(this));

		// The same instance is kept in tableHandler for the HTML export in saveClusterSummary and
		// is registered as the table's mouse listener.
		tableHandler = new ColumnSorter(tableModel, clusterTable, 2);
		clusterTable.addMouseListener(tableHandler);

		// One row with two cells: the cluster table on the left and the scrollable HTML pane on
		// the right.
		summaryPanel.setLayout(new GridLayout(1, 2));
		summaryPanel.add(clusterTable);
		summaryPanel.add(new JScrollPane(summaryPane));

	}

	/**
	 * Updates the summary board based on current selection.
	 */
	public final void updateSelection(int row) {

		// row is a view index. Column 0 must hold a Boolean and column 1 the id string set by
		// buildTable.
		boolean b = ((Boolean) clusterTable.getValueAt(row, 0)).booleanValue();
		String t = (String) clusterTable.getValueAt(row, 1);

		// Set semantics make repeated checks or unchecks of the same id harmless.
		if (b) {
			selectedIds.add(t);
		} else {
			selectedIds.remove(t);
		}

		// The whole pane is rebuilt from every selected id on each call, not just from the row
		// that changed.
		StringBuilder sb = new StringBuilder();
		for (Object o : selectedIds) {
			String id = (String) o;
			ClusterInfo c = (ClusterInfo) clusters.get(Integer.parseInt(id));
			if (c != null) {
				String content = c.titleTerms;
				if (content == null) {
					String lsi = c.lsiTerms;
					// For "a; b|c; d", the pipe becomes a cell boundary, giving cells "a; b", "c;
					// d" and then the LLR terms. Without a pipe, an empty middle cell is added so
					// the row still has three cells.
					if (lsi.contains("|")) {
						lsi = lsi.replace("|", "</td><td>");
					} else {
						lsi = lsi + "</td><td>";
					}

					content = "<tr><td>" + lsi + "</td><td>" + c.llrTerms
							+ "</td></tr>";
				}
				String llr = c.llrTerms;
				// The first LLR term is the text before its first " (". That term is then matched
				// literally. Without " (" nothing is highlighted.
				int p = llr.indexOf(" (");
				if (p >= 0) {
					String candidate = llr.substring(0, p);

					content = content.replace(candidate, "<span style=\"background-color:yellow\">"
							+ candidate + "</span>");
				}
				sb.append(content);
			} else {
				// Ids with no matching cluster are only reported on standard error and add nothing
				// to the pane.
				System.err.println("Clusters(486): " + id);
			}
		}

		String cell = sb.toString();
		// Each selected row is split on "</tr>" and only the first row's "</td>" count picks the
		// header. An LSI-style row "<tr><td>A</td><td>B</td><td>C</td>" gives 3 pieces, so it gets
		// the LSI/LLR header. A titleTerms row with four cells gives 4. With nothing selected the
		// count is 1, and the pane shows the initial prompt.
		String[] rows = cell.split("</tr>");

		String row0 = rows[0];
		String[] cells = row0.split("</td>");

		int n = cells.length;
		if (n == 4) {
			summaryPane
					.setText("<html><body><div align=center><table "
							+ "border=\"1\" width=700px>"
							+ "<tr>"
							+ "<th align=\"center\" width=30px>Coverage</th>"
							+ "<th width=30px>GCS</th>"
							+ "<th width=30px>LCS</th>"
							+ "<th>Bibliography</th>" + "</tr>" + sb.toString()
							+ "</table></div></body></html>");
		} else if (n == 3) {
			summaryPane
					.setText("<html><body><div align=center><table "
							+ "border=\"1\" width=700px>"
							+ "<tr>"
							+ "<th align=\"center\" width=30px>LSI Primary</th>"
							+ "<th align=\"center\" width=30px>LSI Secondary</th>"
							+ "<th width=30px>LLR</th>" + "</tr>"
							+ sb.toString() + "</table></div></body></html>");
		} else if (selectedIds.isEmpty()) {
			summaryPane
					.setText("<html><body>Select checkboxes on the right.<br>If the right panel is blank, you need to generate clusters first.</body></html>");
		}

		// Scrolls the rewritten pane back to the top.
		summaryPane.setCaretPosition(0);
		
		// also update the coordinated cluster view
		if (clusterData != null) {

			// A node is kept when its cluster number, turned into text, matches a selected id.
			// With nothing selected, the node table ends up empty.
			Set selection = selectedIds;
			
			ArrayList keep = new ArrayList();
			for(Object o : clusterData.records) {
				GraphNode gn = (GraphNode) o;
				if (selection.contains(String.valueOf(gn.cluster))) {
					keep.add(gn);
				}
			}
			
			// clear all rows before reloading the selected records
			for (int i = clusterData.model.getRowCount() - 1; i >= 0; i--) {
				clusterData.model.removeRow(i);
			}
			
			// Only the filtered nodes are reloaded, in the order they appear in
			// clusterData.records.
			clusterData.loadRecords(keep);
		}

	}

	/**
	 * Opens a frame holding a button bar and the cluster table. summaryPanel is not added to this
	 * frame.
	 */
	public final void showSummaryWindow() {
		// A null table is only reported on standard error. The window is still built, with an
		// empty scroll pane.
		if (clusterTable == null) {
			System.err.println("Invalid table.");
		}

		// sourceLabel comes from buildPanel. It is empty for term sources without a label.
		JFrame frame = new JFrame("Summary of Clusters - " + sourceLabel);
		Container content = frame.getContentPane();
		content.setLayout(new BorderLayout());

		JScrollPane scrollPane = new JScrollPane(clusterTable);

		JPanel buttonPanel = new JPanel();

		JButton showButton = new JButton("Save/Show as HTML: cluster_summary.html");
		showButton.setToolTipText("Save to cluster_summary.html in the project directory");
		// Each listener receives this summary object so it can reach the save methods.
		showButton.addActionListener(new SaveClusterSummaryListener(this));
		buttonPanel.add(showButton);

		JButton toWhitelistButton = new JButton("Save Label Terms as a Whitelist");
		toWhitelistButton.setToolTipText("Save to whitelist.html in the project directory");
		toWhitelistButton.addActionListener(new SaveWhitelistListener(this));
		buttonPanel.add(toWhitelistButton);

		content.add(buttonPanel, BorderLayout.NORTH);
		content.add(scrollPane, BorderLayout.CENTER);

		frame.setSize(850, 500);
		frame.setVisible(true);
		frame.setLocationRelativeTo(null); // frame is displayed in the center

		// Disposing, rather than exiting, keeps the rest of the application running when this
		// window closes.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}

	/**
	 * Saves the summary table as an HTML file, and opens the file in a web
	 * browser.
	 */
	final void saveClusterSummary() {
		// Eight headers matched by index with eight alignments. Both go to tableHandler to render
		// the table as HTML.
		String[] headers = { "Selected", "ClusterID", "Size", "Silhouette",
				"mean(Year)", "Label (LSI)", "Label (LLR)", "Label (MI)" };
		String[] justifications = { "right", "right", "right", "right",
				"center", "left", "left", "left" };
		String note = tableHandler.toHtml(headers, justifications);
		int rows = clusterTable.getRowCount();
		try {
			// The name is prefixed with the current analysis type. An existing file with the same
			// name is overwritten.
			File file = new File(outputDir + File.separator + CiteSpace.analysisType + "_cluster_summary.html");
			
			String path = file.getAbsolutePath();

			FileWriter fw = new FileWriter(file);
			BufferedWriter bw = new BufferedWriter(fw);

			// The title reports the current row count of clusterTable.
			bw.write("<html><header><title>Cluster Summary ("
					+ rows + " Clusters by Size)"
					+ "</title></header><body>\n");
			bw.write(note);
			bw.write("</body></html>");
			bw.flush();
			fw.flush();

			bw.close();
			fw.close();

			BrowserLauncher.openUrl(path);
		} catch (IOException e) {
			// Write or open failures are only logged, and no browser is launched.
			System.err.println("Clusters(528): " + e.getMessage());
		}

	}

	/**
	 * Saves top label terms (LSI, LLR, MI, or all of them) of the selected
	 * clusters as a plain text file with one term per line.
	 *
	 */
	final void saveWhitelist() {
		// A single set across all clusters removes duplicate terms. The file order follows HashSet
		// iteration, not cluster order.
		Set<String> terms = new HashSet();
		try {
			// With no clusters, no dialog appears and no file is written.
			if (clusters != null) {
				int total = clusters.size();

				String message = "Which groups of terms would you like to use?";
				Object[] choices = { "LSI", "LLR", "MI", "All of the Above" };
				String choice = (String) JOptionPane.showInputDialog(null, message,
						"Select Whitelist Terms as Domain Concepts",
						JOptionPane.QUESTION_MESSAGE, null, choices,
						choices[0]);

				// Cancelling the first dialog falls back to LSI.
				if (choice == null) { // default to LSI
					choice = "LSI";
				}

				String pattern = JOptionPane.showInputDialog(null, "There are "
						+ total + " clusters in total.\n"
						+ "Select clusters to be included: " + "0-5,7,10",
						"0-" + (total - 1));

				Set clusterIDs = new HashSet();
				if (pattern == null) {
					pattern = "0-" + (total - 1);
				}
				try {
					// "0-5,7,10" yields {0,1,2,3,4,5,7,10}. "5-3" yields nothing because the loop
					// never runs. "-3" splits into an empty string and "3", so parseInt fails and
					// the pattern is rejected.
					String[] subs = pattern.split(",");
					for (String s : subs) {
						s = s.trim();
						String[] pair = s.split("-");
						if (pair.length == 2) { // range a-b
							int a = Integer.parseInt(pair[0]);
							int b = Integer.parseInt(pair[1]);
							for (int i = a; i <= b; i++) {
								clusterIDs.add(i);
							}
						} else if (pair.length == 1) { // a single one
							int a = Integer.parseInt(pair[0]);
							clusterIDs.add(a);
						} else { // anything else is invalid
							JOptionPane.showMessageDialog(null, "Invalid pattern "
									+ pattern + ". Try again.");
							return;
						}
					}
				} catch (Exception e) {
					JOptionPane.showMessageDialog(null, "Invalid pattern " + pattern
							+ ". Try again.");
					return;
				}
				
				String input = JOptionPane
						.showInputDialog(null,
								"Enter the percentage of label terms needed from each cluster:",
								80);
				
				int percentage;
				try {
					// Cancel or non-numeric input means 100. Values above 100 are capped by the
					// Math.min calls, and negative values select no terms.
					percentage = Integer.parseInt(input);
				} catch(Exception e) {
					percentage = 100;
				}

				String termSourceLabel = "";
				// The first true flag in this order names the file: aca, dca, cot, coDesc,
				// subjectCategories.
				CitationTypeFlags f = CiteSpace.analysisOptions;
				if (f.aca)
					termSourceLabel = "ACA";
				else if (f.dca)
					termSourceLabel = "DCA";
				else if (f.cot)
					termSourceLabel = "Phrases";
				else if (f.coDesc)
					termSourceLabel = "Keywords";
				else if (f.subjectCategories)
					termSourceLabel = "Categories";
				else 
					termSourceLabel = "misc";
				
				// The choice "All of the Above" becomes "All_of_the_Above" and the pattern "0-5,7"
				// becomes "0-5_7" in the file name.
				File file = new File(outputDir + File.separator
						+ "whitelist_"
						+ termSourceLabel + "_" + LabelSelector.emptyLabel + "_"
						+ choice.replaceAll("\\s+", "_")
						+ "_clusters_" + pattern.replaceAll(",", "_") + "_max_" + percentage
						+ "terms.txt");
				String path = file.getAbsolutePath();

				FileWriter fw = new FileWriter(file);
				BufferedWriter bw = new BufferedWriter(fw);

				for (Object o : clusterIDs) {
					int id = (Integer) o;
					ClusterInfo c = (ClusterInfo) clusters.get(id);
					if (c == null) {
						continue;
					}

					Set<String> labels = new HashSet();

					if (choice.equals("LSI")
							|| choice.equals("All of the Above")) {
						if (c.lsiTerms != null) {

							String[] items = c.lsiTerms.split("\\|");
							for (String item : items) { // primary + secondary
								String[] features = item.split(";");
								// Integer division rounds down. With 80 percent and 7 features,
								// 80*7/100 = 5, so the first five are taken. Items shorter than
								// three characters after trimming are dropped.
								int end = Math.min(percentage * features.length / 100, features.length);
								for (int i = 0; i < end; i++) {
									String label = features[i];
									if (label.trim().length() >= 3) {
										labels.add(label.trim());
									}
								}
							}
						}
					}

					if (choice.equals("LLR")
							|| choice.equals("All of the Above")) {
						if (c.llrTerms != null) {
							// LLR terms are split on a semicolon followed by whitespace. Each term
							// keeps only the text before its first "(", so "term (score)" becomes
							// "term".
							String[] features = c.llrTerms.split(";\\s+"); // LLR
																			// label
																			// delimiter
																			// is
																			// different
																			// from
																			// LSI;
							int end = Math.min(percentage * features.length / 100, features.length);
							for (int i = 0; i < end; i++) {
								String label = features[i].split("\\(")[0]
										.trim();
								if (label.trim().length() >= 3) {
									labels.add(label);
								}
							}
						}
					}
					
					if (choice.equals("MI")
							|| choice.equals("All of the Above")) {
						if (c.mutualInfoTerms != null) {
							// MI terms are split on a bare semicolon, then trimmed of any
							// parenthesised part as with LLR.
							String[] features = c.mutualInfoTerms.split(";"); 
							int end = Math.min(percentage * features.length / 100, features.length);
							for (int i = 0; i < end; i++) {
								String label = features[i].split("\\(")[0]
										.trim();
								if (label.trim().length() >= 3) {
									labels.add(label);
								}
							}
						}
					}

					terms.addAll(labels);
				}

				for (String term : terms) {
					bw.write(term);
					bw.write("\n");
				}

				bw.flush();
				fw.flush();

				bw.close();
				fw.close();
				// The reported count is the size of the union across all chosen clusters.
				JOptionPane.showMessageDialog(null, "The whitelist of "
						+ terms.size() + " terms are saved to "
						+ path + " successfully!");
			}
		} catch (IOException e) {
			// An I/O failure is only logged, and no success dialog is shown.
			System.err.println("Clusters(647): "
					+ e.getMessage());
			return;
		}
	}
	
	/**
	 * Always writes narrative_summary.html. When clusters or the table are missing, the body says
	 * cluster information is not available, followed by any ranked-node HTML from buildPanel.
	 */
	public final void saveNarrativeSummary() {
		String html = "Cluster information is not available.";

		Date date = new Date();

		if (clusters != null && clusterTable != null) {
			StringBuffer sb = new StringBuffer();

			// Rows are read in the table's current view order. The ordinals below come from row
			// position, not from the size value.
			int max = clusterTable.getRowCount();

			String input = JOptionPane.showInputDialog(null, "How many major clusters to summarize [1 - " + max + "]?", max);
			int usermax = -1;

			// Cancel or non-numeric input uses every row, and values above max are capped. Zero or
			// a negative number writes an empty table.
			try {
				usermax = Integer.parseInt(input);
				if (usermax > max) {
					usermax = max;
				}
			} catch (Exception e) {
				usermax = max;
			}
			
			sb.append("<p>The network consists of <b>" + max + "</b> clusters. ");

			sb.append("The largest <b>" + usermax + "</b> clusters are summarized as follows.</p>\n");
			String controlLine = sb.toString();

			StringBuffer clustersOverview = new StringBuffer();

			StringBuffer table = new StringBuffer();

			table.append("<div align=center>\n");
			File overviewFile = null;
			File[] files = new File(this.outputDir).listFiles();

			long now = date.getTime();
			// dt starts at now/2, so only DCA_v*.png files modified later than now/2 milliseconds
			// after the epoch qualify. Among those, the one with the smallest age wins.
			long dt = now / 2;

			// pick the most recently saved network image
			for (File f : files) {
				String name = f.getName();
				if (name.startsWith("DCA_v") && name.endsWith(".png")) {
					long t = f.lastModified();
					if (now - t < dt) {
						dt = now - t;
						overviewFile = f;
					}
				}
			}

			// The overview image appears only when some DCA_v*.png passed the age test.
			if (overviewFile != null) {
				String overview = 
						  "<div>"
						+ "<p>" 
						+ "<img width=1600 align=center src=\"" +  overviewFile.getAbsolutePath() + "\">"
						+ "</p>" 
						+ "<p><b>Figure. An overview of the network.</b></p>"
						+ "</p>"
						+ "</div>" 
						+ "<br>" 
						+ "\n";
				table.append(overview);
			}

			table.append("<p><b>Table 1. Summary of the largest "
					+ usermax
					+ " clusters.</b></p>\n");
			table.append("<table border=1 cellspacing=0 cellpadding=0>\n");
			table.append("<tr>\n");
			table.append("<th valign=top align=center>ClusterID</th>\n");
			table.append("<th valign=top align=center>Size</th>\n");
			table.append("<th valign=top align=center>Silhouette</th>\n");
			table.append("<th valign=top>Label (LSI)</th>\n");
			table.append("<th valign=top>Label (LLR)</th>\n");
			table.append("<th valign=top>Label (MI)</th>\n");
			table.append("<th valign=top align=center>Average Year</th>\n");
			table.append("</tr>\n");

			for (int i = 0; i < usermax; i++) {
				String clusterID = (String) clusterTable.getValueAt(i, 1);
				String size = (String) clusterTable.getValueAt(i, 2);
				String silhouette = (String) clusterTable.getValueAt(i, 3);
				String averageYear = (String) clusterTable.getValueAt(i, 4);
				// Only the first semicolon-separated label of each method is shown, in both the
				// table and the text.
				String[] lsiLabels = ((String) clusterTable.getValueAt(i, 5)).split(";");
				String[] llrLabels = ((String) clusterTable.getValueAt(i, 6)).split(";");
				String[] miLabels = ((String) clusterTable.getValueAt(i, 7)).split(";");

				int clusterNumber = Integer.parseInt(clusterID);
				ClusterInfo c = (ClusterInfo) clusters.get(clusterNumber);
				String titleTerms = c.titleTerms;
				
				// Clusters without titleTerms are skipped entirely: no table row and no paragraph.
				if (titleTerms != null) {
					ArrayList members = c.members;
					// Takes up to the last three members in reverse order. Size 5 gives j = 4, 3,
					// 2; size 1 gives j = 0; size 0 runs no iteration.
					int nLast = members.size() - 1;
					int nFirst = Math.max(members.size() - 3, 0);
					
					StringBuilder ml = new StringBuilder();
					ml.append("<ul>");
					for (int j = nLast; j >= nFirst; j--) {
						GraphNode gn = (GraphNode) members.get(j);
						if (gn != null) {
							ml.append("<li>");
							ml.append(gn.getLabel()).append(" ").append(gn.getAuthorYear());
							ml.append("</li>");
						}
					}
					ml.append("</ul>");

					String[] lines = titleTerms.split("\n");

					table.append("<tr>\n");
					table.append("<td valign=top align=center>" + clusterID + "</td>\n");
					table.append("<td valign=top align=center>" + size + "</td>\n");
					table.append("<td valign=top align=center>" + silhouette + "</td>\n");
					table.append("<td valign=top>" + lsiLabels[0]	+ "</td>\n");
					table.append("<td valign=top>" + llrLabels[0] + "</td>\n");
					table.append("<td valign=top>" + miLabels[0] + "</td>\n");
					table.append("<td valign=top align=center>" + (String) clusterTable.getValueAt(i,4) + "</td>\n");
					table.append("</tr>\n");
					
					if (i < usermax) {
						String ordinal = "";

						// The LSI label is the text after the first ")". With no ")", indexOf
						// gives -1, so the whole string is kept.
						String tmp = lsiLabels[0];
						String LSILabel = tmp.substring(tmp.indexOf(")") + 1)
								.trim();
						
						String LLRlabel = llrLabels[0];
						
						// Keeps the text before " (", so "neural network (45.2)" becomes "neural
						// network". If "(" is missing or at index 0, the substring throws, and the
						// full text is kept after logging.
						try {
							LLRlabel = llrLabels[0].substring(0, llrLabels[0].indexOf("(") - 1).trim();
						} catch(StringIndexOutOfBoundsException e) {
							System.err.println("Clusters(901): " + e.getMessage() + "::" + llrLabels[0]);
						}

						switch (i) {
						case 0:
							ordinal = "largest";
							break;
						case 1:
							ordinal = "second largest";
							break;
						case 2:
							ordinal = "third largest";
							break;
						default:
							ordinal = (i + 1) + "th largest";
						}

						clustersOverview.append("<h3>")
								.append(" Cluster #")
								.append(clusterID)
								.append(" <i>")
								.append(LLRlabel.toUpperCase())
								.append("</i>")
								.append("</h3>");

						clustersOverview.append("<p>")
								.append("The ")
								.append(ordinal)
								.append(" cluster (#")
								.append(clusterID)
								.append(") has ")
								.append(size)
								.append(" members and a silhouette value of ")
								.append(silhouette).append(". ");

						// One combined sentence is written only when the LSI and LLR labels match
						// exactly.
						if (LSILabel.equals(LLRlabel)) {
							clustersOverview.append("It is labeled as <b><i>")
									.append(LLRlabel)
									.append("</i></b> by both LLR and LSI, and as <i>") 
									.append(miLabels[0])
									.append("</i> by MI. ");
						} else {
							clustersOverview.append("It is labeled as  <i>").append(LLRlabel)
									.append("</i> by LLR, <i>")
									.append(LSILabel)
									.append("</i> by LSI, and <i>") 
									.append(miLabels[0])
									.append("</i> by MI.")
									.append("</p>");
						}

						// Takes the fifth piece of the first titleTerms line after splitting on
						// opening and closing td tags.
						if (lines[0].length() > 0) {
							String content = lines[0]
									.split("<[/]*td>")[4];
							clustersOverview
									.append("<p>")
									.append("The major citing article of the cluster is: <i>")
									.append(content).append("</i>")
									.append(".</p>\n");
						}

						// ml always holds at least the list tags, so this paragraph is written for
						// every cluster that reaches here.
						if (!ml.isEmpty()) {
							clustersOverview.append("<p>").append(
									"The most cited members in this cluster are:");
							clustersOverview.append(ml);
							clustersOverview.append("</p>\n");
						}

					}
				}
			}

			table.append("</table></div>\n");

			// Introductory sentence, then the overview image and table, then the per-cluster
			// paragraphs.
			html = controlLine + "\n" + table.toString() + "\n"
					+ clustersOverview.toString();
		}

		try {
			// A fixed file name, so each run overwrites the previous narrative.
			File file = new File(outputDir + File.separator + "narrative_summary.html");
					
			String path = file.getAbsolutePath();

			FileWriter fw = new FileWriter(file);
			BufferedWriter bw = new BufferedWriter(fw);

			bw.write("<html>"
					+ "<header>" + "<title>Narrative Summary</title>"
					+ "</header><body>\n");
			bw.write("<h1>" + "Summary" + "</h1>\n");
			// The time stamp is the moment this method started, the same instant used for the
			// image age test.
			bw.write("<p>" + "Time of creation: " + date.toString() + "</p>");
			bw.write("<h2>" + "Introduction" + "</h2>");
			bw.write("<p>" 
					+ "This summary is automatically generated. To maximize the level of details in the summary,"
					+ " complete the following tasks before running this function:"
					+ " "
					+ "<ul>"
					+ "<li>clustering and labeling by using the <b>All in One</b> button</li>"
					+ "<li>run the burst detection function from the <b>Burstness</b> tab in the Control Panel</li>"
					+ "<li>compute the betweenness centrality from the Nodes menu</li>"
					+ "<li>save the current visualization as a PNG image in the project folder</li>"
					+ "</ul>"
					+ "The summary highlights major clusters first, including citing articles and cited references."
					+ " The importance of nodes will be summarized in terms of citation-based metrics such as citation counts and citation bursts,"
					+ " network-based metrics such as degree centrality and betweenness centrality."
					+ " Sigma is a combination of both types, i.e., burst and betweenness centrality."
					+ "</p>"
					+ "<p>"
					+ "There are other features that are not included in the current summary,"
					+ " for example, structural variation analysis, analysis of uncertainties, concept trees,"
					+ " and dual-map overlays."
					+ "</p>");
			bw.write("<h2>" + "MAJOR CLUSTERS" + "</h2>\n");
			bw.write(html);
			// Adds the ranked-node sections and references built by buildPanel when clusterData
			// was present.
			if (referencesHtml != null) {
				bw.write(referencesHtml);
			}
			bw.write("</body></html>");
			bw.flush();
			fw.flush();

			bw.close();
			fw.close();

			BrowserLauncher.openUrl(path);
		} catch (IOException e) {
			System.err.println("Clusters(957): "
					+ e.getMessage());
		}
	}

}
