/*
 * Swing panel that converts RIS files exported from EndNote into text built by toWosText. The
 * constructor silences log4j and builds a help pane, a DataDirectoryChooser for the input and
 * output directories, and a Start button whose StartButtonListener calls convertFiles.
 * convertFiles reads both directories from the chooser at that moment and parses every entry of
 * the input directory with EndNoteRisRecord.parseRisFile. Each non-empty result is written to its
 * own file in the output directory, and one line per written file is appended to the log area.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public final class EndNoteConvertPanel extends JPanel {
	/**
	 * Container of directory widgets.
	 */
	private DataDirectoryChooser directoryPanel;

	/**
	 * A JEditorPane to show help information & instructions.
	 */
	private JEditorPane helpPane;

	/**
	 * A JTextArea to show information back to the user.
	 */
	private JTextArea logArea;
	private JButton startButton;
	private String statusText;
	/**
	 * Output directory text captured once at construction; convertFiles reads the chooser again,
	 * so later edits take effect there.
	 */
	private String outputDir;

	public EndNoteConvertPanel() {
		super();
		// Initialize i/o
		BasicConfigurator.configure();
		// Load previous configurations
		for (final Logger configurator : (ArrayList<Logger>) Collections.list(LogManager.getCurrentLoggers())) {
			configurator.setLevel(Level.OFF);
		}
		LogManager.getRootLogger().setLevel(Level.OFF);
		this.statusText = "";

		// Create a data directory panel
		this.directoryPanel = new DataDirectoryChooser();
		DataDirectoryChooser ddc = this.directoryPanel;
		ddc.layoutPanels();	
		this.outputDir = this.directoryPanel.getOutputText();
		 
		this.logArea = new JTextArea(10, 10);
		this.logArea.setEditable(false);
		
		this.startButton = new JButton("Start");
		this.startButton.setToolTipText("Start");
		// The listener calls convertFiles on each press, so the conversion runs on the Swing event
		// thread.
		this.startButton.addActionListener(new StartButtonListener(this));

		// Format the help panel
		final JPanel helpPanel = new JPanel();
		helpPanel.setBackground(Color.white);
		this.helpPane = new JEditorPane();
		this.helpPane.setEditable(false);
		this.helpPane.setBackground(Color.white);
		this.helpPane.setContentType("text/html");
		this.helpPane.setText("<h1>Converting RefMan (RIS) Files Exported from EndNote 20 <small>2/13/2024</small></h1>"
				+"<p><b>Steps</b>:</p>"
				+"<ol>"
				+"<li>EndNote: Export bibliographic records to a file in the RefMan Style, e.g., C:/myComputer/myData/myLibrary.txt</li>"
				+"<li>Set the directory containing the exported file as the Input Directory below, e.g., C:/myComputer/myData</li>"
				+"<li>Set a different directory as the Output Directory below, e.g., C:/myComputer/myData/convertedData</li>"
				+"<li>Press the <b>Start</b> button to start the process</li>"
				+"</ol>");
		this.helpPane.addHyperlinkListener(new EndNoteLinkListener());

		helpPanel.add(this.helpPane);
		final JPanel buttonPanel = new JPanel();
		buttonPanel.add(this.startButton);
		
		final JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(helpPanel, BorderLayout.NORTH);
		mainPanel.add(this.directoryPanel, BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		setLayout(new BorderLayout());
		add(mainPanel, BorderLayout.NORTH);
		add(new JScrollPane(this.logArea), BorderLayout.CENTER);
	}

	public final void convertFiles() {
		// Input and output directories as set in the directory panel
		final File inputDirectory = new File(this.directoryPanel.getInputText());
		final File outputDirectory = new File(this.directoryPanel.getOutputText());

		// An invalid input directory stops the run before anything is created in the output
		// directory.
		if (!inputDirectory.exists()) {
			final String warningMessage = "The Input Directory does not exist. Try again.";
			final String warningTitle = "Invalid Input Directory";
			JOptionPane.showMessageDialog(null, warningMessage, warningTitle, JOptionPane.INFORMATION_MESSAGE);
			return; // Exit the method
		}

		// Check if the output directory exists
		if (!outputDirectory.exists()) {
			// mkdirs also creates missing parent directories and returns false when creation
			// fails, which ends the run with a dialog.
			final boolean success = outputDirectory.mkdirs();
			if (!success) {
				final String warningMessage = "Manually create the Output Directory and try again.";
				final String warningTitle = "Invalid Output Directory";
				JOptionPane.showMessageDialog(null, warningMessage, warningTitle, JOptionPane.INFORMATION_MESSAGE);
				return; // Exit the method
			}
		}
		
		// Get all files in the input directory
		final File[] files = inputDirectory.listFiles();
		// listFiles returns null when the path is not a directory or cannot be read, for example
		// when the input points to a single file.
		if (files == null) {
			final String warningMessage = "The Input Directory cannot be read. Try again.";
			final String warningTitle = "Invalid Input Directory";
			JOptionPane.showMessageDialog(null, warningMessage, warningTitle, JOptionPane.INFORMATION_MESSAGE);
			return; // Exit the method
		}
		// Holds only the output paths used during this run; files left by earlier runs are not
		// checked, and a FileWriter on an existing name replaces its contents.
		final Set<String> writtenFiles = new HashSet<>();
		// Process each RIS file
		for (final File inputFile : files) {
			// Every entry is passed to the parser whatever its name; entries that give no records
			// produce no file and no log line.
			final ArrayList<EndNoteRisRecord> fileRecords = EndNoteRisRecord.parseRisFile(inputFile.getAbsolutePath());
			if (!fileRecords.isEmpty()) {
				try {
					// The name uses the record count, e.g. 25 parsed records give download_25.txt
					// in the output directory; a later file with the same count in this run gets
					// a numbered suffix.
					final String baseName = outputDirectory.getAbsolutePath() + File.separator
							+ "download_" + fileRecords.size();
					String outputFile = baseName + ".txt";
					int suffix = 1;
					// Set.add returns false for a path already taken: a second 25-record file
					// becomes download_25_1.txt and a third becomes download_25_2.txt.
					while (!writtenFiles.add(outputFile)) {
						outputFile = baseName + "_" + (suffix++) + ".txt";
					}
					final FileWriter fileWriter = new FileWriter(new File(outputFile));
					final BufferedWriter writer = new BufferedWriter(fileWriter);
					try {
						for (final EndNoteRisRecord record : fileRecords) {
							writer.write(record.toEndNoteExport().toWosText());
							writer.write("\n");
						}
						writer.flush();
						fileWriter.flush();
					} finally {
						// The finally block closes the writers even when a write fails, before the
						// IOException reaches the catch below.
						writer.close(); // Explicitly close the BufferedWriter
				        fileWriter.close(); // Explicitly close the FileWriter
					}

					// Runs only after the file was written and closed; the count is the number of
					// parsed records, separated from the input file name by a tab.
					logArea.append("Processed: " + fileRecords.size() + "\t" + inputFile.getName() + "\n");
				} catch (final IOException e) {
					// A failure on one file is reported only on standard error, and the loop
					// continues with the next input file.
					System.err.println("EndNote Conversion (163): " + e.getMessage());
				}
			}
		}
	}
}
