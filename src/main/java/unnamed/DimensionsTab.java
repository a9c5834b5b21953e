/*
 * Builds a panel for converting and enriching exported bibliographic data: a help header, a
 * directory chooser, a row of six action buttons and a scrolling output area. Listeners receive
 * this tab and work through its package-visible state. directoryPanel supplies the chosen folders,
 * outputDir is copied from it before use, and outputArea collects progress text. convertCsvFiles
 * is the conversion routine behind the export button, and openCascadingFrame opens the expansion
 * window. In fast mode only the export button stays enabled.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public final class DimensionsTab extends JPanel {

	/**
	 * Assigned and read only inside convertCsvFiles, from the chooser's current input folder.
	 */
	private File inputDir = null;
	/**
	 * Package-visible so listeners can copy the chooser's output folder into it before acting;
	 * null until one of them or convertCsvFiles sets it.
	 */
	File outputDir = null;

	/**
	 * Shared with the listeners, which call checkDirectories on it and read its inputDir and
	 * outputDir fields.
	 */
	DataDirectoryChooser directoryPanel = new DataDirectoryChooser();
	/**
	 * Listeners clear it or append to it; the user cannot type here because it is set read-only
	 * below.
	 */
	JTextArea outputArea;

	private JButton exportCsvButton, cascadeButton, abstractDbButton, 
	abstractFilesPubmedButton, abstractFilesCrossrefButton;
	
	private final JButton dslSemmedButton;
	
	/**
	 * An instance of DimensionsTab.
	 */
	public DimensionsTab() {

		// The chooser lays out its sub-panels before it is tinted and placed in the layout.
		directoryPanel.layoutPanels();
		directoryPanel.setPanelsBackground(new Color(247, 224, 141));

			
		// 10 rows by 10 columns is only a preferred size; placed at the centre of a BorderLayout,
		// the scroll pane stretches to fill the remaining space.
		outputArea = new JTextArea(10, 10);
		outputArea.setEditable(false);

		exportCsvButton = new JButton("Export (csv) \u2192 WoS");
		exportCsvButton.setToolTipText("Convert Dimensions export records to the default data format for CiteSpace");
		// Listeners get this tab as their owner, which is how they reach directoryPanel, outputDir
		// and outputArea.
		exportCsvButton.addActionListener(new ExportCsvListener(this));

		dslSemmedButton = new JButton("DSL + Semmed \u2192 WoS");
		dslSemmedButton.setToolTipText("Search on DSL, enriched by Semmed, export WoS with XX and YY");
		dslSemmedButton.addActionListener(new DslSemmedListener(this));

		cascadeButton = new JButton("Cascading Citation Expansion");
		cascadeButton.setToolTipText("DSL: Advanced Search");
		cascadeButton.addActionListener(new CascadingExpansionListener(this));
		
		abstractDbButton = new JButton("A: Database+PubMed");
		abstractDbButton.setToolTipText("Add abstracts to Dimensions data uploaded to MySQL database");
		abstractDbButton.addActionListener(new ProjectNameListener(this));

		abstractFilesPubmedButton = new JButton("B: Files+PubMed");
		abstractFilesPubmedButton.setToolTipText("Add abstracts to files in the Output Directory from PubMed");
		abstractFilesPubmedButton.addActionListener(new OutputDirListener(this));

		abstractFilesCrossrefButton = new JButton("C: Files+CrossRef");
		abstractFilesCrossrefButton.setToolTipText("Add abstracts to files in the Output Directory from CrossRef");
		abstractFilesCrossrefButton.addActionListener(new FolderActionListener(this));

		final String headerHtml = "<html><body>" 
				+ "<h1>Search, Download, and Convert Bibliographic Data from Dimensions</h1>" 
				+ "<ol><li>Search on Dimensions for relevant bibliographic records (e.g., in full data or title/abstract only)."
				+ "</li><li>Export results with the 'Export for bibliometric mapping' option.</li>" 
				+ "<li>You will be notified by email if the export csv file is ready to download.</li>"
				+ "<li>Uncompress the exported file</li>"
				+ "<li>Open the csv file in Notepad++ and remove all \"\" by replace \"\" with an empty string.</li>"
				+ "<li>Start the conversion function using the 'Export (csv) -> WoS' button below.</li>" 
				+ "</ol>"
				+ "<h1>Advanced Functions</h1>" 
				+ "<p>Advanced functions such as Cascading Citation Expansion are available in the CiteSpace Advanced version.</p>"
				+ "<p>You need to obtain a <a href=https://docs.dimensions.ai/dsl/>Dimensions API</a> key from Dimensions in order to use them.</p>" 
				+ "</body></html>";

		JPanel upputPanel = new JPanel();

		JEditorPane headerPane;
		headerPane = new JEditorPane();
		headerPane.setContentType("text/html;charset=UTF-8");
		headerPane.setEditable(false);
		headerPane.setBackground(new Color(204, 236, 255));
		headerPane.setText(headerHtml);
		headerPane.setCaretPosition(0);
		// Link clicks in the header are handed to BrowserLinkListener.
		headerPane.addHyperlinkListener(new BrowserLinkListener());
		upputPanel.add(new JScrollPane(headerPane));

		JPanel lowerPanel = new JPanel();
		lowerPanel.add(exportCsvButton);
		lowerPanel.add(dslSemmedButton);
		lowerPanel.add(cascadeButton);		
		lowerPanel.add(abstractDbButton);
		lowerPanel.add(abstractFilesPubmedButton);
		lowerPanel.add(abstractFilesCrossrefButton);
		
		// With the fast-mode setting on, five of the six buttons are disabled, leaving only the
		// csv export usable.
		if (AppSettings.fastMode) {
			dslSemmedButton.setEnabled(false);
			cascadeButton.setEnabled(false);
			abstractDbButton.setEnabled(false);
			abstractFilesPubmedButton.setEnabled(false);
			abstractFilesCrossrefButton.setEnabled(false);
		}
		
		
		// Header goes north, chooser in the centre and buttons south; this block sits at the top
		// of the tab, and the output area fills the rest.
		JPanel inputPanel = new JPanel();
		inputPanel.setLayout(new BorderLayout());
		inputPanel.add(upputPanel, BorderLayout.NORTH);
		inputPanel.add(directoryPanel, BorderLayout.CENTER);
		inputPanel.add(lowerPanel, BorderLayout.SOUTH);

		this.setLayout(new BorderLayout());
		this.add(inputPanel, BorderLayout.NORTH);
		this.add(new JScrollPane(outputArea), BorderLayout.CENTER);
	}

	
	/**
	 * Each call builds a fresh DimensionsPanel in a new window; closing that window disposes only
	 * it, not the application.
	 */
	static void openCascadingFrame() {
		DimensionsPanel panel = new DimensionsPanel();
		final JFrame frame = new JFrame("Cascading Citation Expansion with DSL");
		frame.getContentPane().add(panel);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setSize(900, 800);
		frame.setVisible(true);
	}

	
	/**
	 * The wait cursor goes up first and is restored on both the early return and the normal end,
	 * so any new exit path must restore it too.
	 */
	final void convertCsvFiles() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Both folders must be set; otherwise nothing is read or written.
		if (!directoryPanel.checkDirectories()) {
			JOptionPane.showMessageDialog(null, "Please set both input and output directories.");
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		// Copies the chooser's folders into the tab's fields so the steps below use the values
		// current at this call.
		inputDir = directoryPanel.inputDir;
		outputDir = directoryPanel.outputDir;

		// Lists only the folder's direct entries; subfolders are not searched.
		File[] files = inputDir.listFiles();
		int count=0;
		
		DimensionsExport2Wos exporter = new DimensionsExport2Wos();		
		
		for (int i = 0; i < files.length; i++) {
			// The suffix test is case-sensitive, so data.csv is converted but data.CSV is skipped.
			if (files[i].getName().endsWith(".csv")) {
				String path = files[i].getAbsolutePath();
				
				// One exporter parses every file, and each file's records are written through
				// writeDownloadFile with the output folder plus a separator as prefix.
				ArrayList records = exporter.parseDimensionsFile(path);
				DimensionsExport2Wos.writeDownloadFile (outputDir+File.separator, records);
				
				outputArea.append( records.size() + " records saved from " + files[i].getName() + ".\n");
				// Running total over all files: files with 120 and 80 records give 200 in the
				// closing line.
				count += records.size();
			}
		}// for i
		
		outputArea.append("\nTotal records converted: " + count + "\n");

		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}// func convertCsvFiles
	

}// end of class DimensionsTab
