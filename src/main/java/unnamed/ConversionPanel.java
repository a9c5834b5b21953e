package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * ConversionPanel allows the user to convert Derwent records to the ISI Export
 * format.
 *
 */

public final class ConversionPanel extends JPanel
{
	// Main panel components
	JTextArea logArea;

	private JButton convertButton;

	// Data instance variables

	private File inputDir = null;

	private File outputDir = null;

	// Panel used to select the appropriate input and output directory
	// names.
	private DataDirectoryChooser directoryPanel = new DataDirectoryChooser();

	public ConversionPanel()
	{
		// Lay out the directory panel and change its background color
		directoryPanel.layoutPanels();
		Color background = new Color(199, 243, 199);
		directoryPanel.setPanelsBackground(background);

		// L O G T E X T
		String sql =
					"Derwent records are converted according to" + " the following scheme:\n"
					+ "  Derwent Class Code => Keywords(DE)\n"
					+ "  Manual Classification (MC) => Subject Category(SC)\n"
					+ "  IP => Source\n" + "  Application Date (AD) => PY\n"
					+ "  Abstract (novelty; general) => Abstract\n"
					+ "\nManual Code Lookup: http://scientific.thomson.com/"
					+ "cgi-bin/mc/search.cgi\n"
					+ "\nPossible analysis: Term, Keyword (Derwent Class Code), Cateogry (Manual Code)\n"
					+ "Patent citations and paper citations are available.\n";
		// create the component using the instance variable
		this.logArea = new JTextArea(10, 10);
		this.logArea.setEditable(false);
		this.logArea.setText(sql);

		// Create the ConvertButton, which is responsible for starting the
		// conversion of data to the output directory.

		this.convertButton = new JButton("Format Conversion");
		this.convertButton
				.setToolTipText("Convert from the Derwent format to the ISI Export format");

		// Instruct the ConvertPanel to call the procedure that begins
		// conversion processes.
		this.convertButton.addActionListener(new DerwentConvertButtonListener(this));

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(this.convertButton);

		JPanel border = new JPanel();
		border.setLayout(new BorderLayout());
		border.add(directoryPanel, BorderLayout.CENTER);
		border.add(buttonPanel, BorderLayout.SOUTH);

		this.setLayout(new BorderLayout());
		this.add(border, BorderLayout.NORTH);
		this.add(new JScrollPane(logArea), BorderLayout.CENTER);
	}

	/**
	 * This procedure runs the conversion process based on the input and
	 * output directories. The procedure also provides checking to make sure
	 * that the input and output directories exist. If either one does not
	 * exist then the procedure halts.
	 */
	final void runConversion()
	{
		// set the mouse to the wait cursor.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// check that the directories are ready.
		if (!this.directoryPanel.checkDirectories())
		{
			JOptionPane.showMessageDialog(null, "Please set both input and output directories.");
		}
		else
		{
			// Transfers the fields from DataDirectoryChooser into the
			// input and output directory files.
			this.inputDir = this.directoryPanel.inputDir;
			this.outputDir = this.directoryPanel.outputDir;

			// create the DerwentConverter object and report the current
			// status.
			DerwentConverter c = new DerwentConverter();
			// The converter gets its own File objects built from the absolute paths.
			c.inputDir = new File(this.inputDir.getAbsolutePath());
			c.outputDir = new File(this.outputDir.getAbsolutePath());

			this.logArea.append("Input Directory: " + inputDir.getAbsoluteFile() + "\n");
			this.logArea.append("Output Directory: " + outputDir.getAbsoluteFile() + "\n");

			// report the status and (potentially) errors to the
			// log area
			c.reportStatus(this.logArea);
			// Writes the year file and the cited-patent file from the records counted in store.
			c.store.writeYearFile();
			c.store.writeCitedFile();
		}

		// set the cursor back to the default cursor
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
