/*
 * Swing panel for turning PDF, text or XML full-text files into WoS:AB output through
 * FulltextConverter. Each of the four buttons gets a listener that holds this panel. The listeners
 * clear or fill outputArea directly, and all but Info call selectPdfFiles or convertText. Those
 * methods set a wait cursor, run the conversion on the calling thread and show the converter's
 * returned report in outputArea. PDF conversion hands each chosen file to PdfToText and then
 * converts the text files found in the working directory.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public final class TextConvertPanel extends JPanel {
	/**
	 * Package-private so the button listeners can clear it or set the example text directly.
	 */
	JTextArea outputArea = new JTextArea(10, 10);
	private JButton xmlButton;
	private JButton pdfButton;
	private JButton infoButton;
	private JButton textButton;

	public TextConvertPanel() {
		super();

		// text area
		this.outputArea.setLineWrap(true);
		this.outputArea.setWrapStyleWord(true);
		this.outputArea.setEditable(false);

		this.infoButton = new JButton("Info");
		this.infoButton.setToolTipText("Show input format example of XML or plain text");
		this.infoButton.addActionListener(new InfoButtonListener(this));
		// add buttons
		this.xmlButton = new JButton("XML → WoS");
		this.xmlButton.setToolTipText("Convert XML files to WoS:AB");
		this.xmlButton.addActionListener(new XmlButtonListener(this));
		this.textButton = new JButton("Text → WoS");
		this.textButton.setToolTipText("Convert text files to WoS:AB");
		this.textButton.addActionListener(new TextButtonListener(this));
		this.pdfButton = new JButton("PDF → WoS");
		this.pdfButton.setToolTipText("Convert PDF files to WoS:AB");
		this.pdfButton.addActionListener(new PdfButtonListener(this));

		// Readme shown above the buttons; its rule that XML paragraphs sit in p or documentdiv
		// elements matches the Info example.
		final String link = "\n\nReadme:\n" + "	CiteSpace can visualize fulltext documents in PDF, TXT, or XML as networks or trees of concepts:\n\n"
				+ "	Convert PDF, TXT, or XML files to a modified WoS format (paragraph|sentence ==> AB)\n"
				+ "	- XML: paragraph markups should be either p or documentdiv\n"
				+ "	Network Visualization\n"
				+ "		Create a project on the CiteSpace Main Interface and proceed as with WoS data\n"
				+ "	Hierarchy of Concepts\n"
				+ "		MySQL@localhost: Upload the converted files to a new project in the database\n"
				+ "		Keywords > Extract Noun Phrases\n"
				+ "		Keywords > Visualize a Hierarchy of Phrases\n";

		final JPanel descPanel1 = new JPanel();
		final JTextArea description1 = new JTextArea(7, 30);
		description1.setEditable(false);
		description1.setBackground(new Color(237, 237, 237));
		description1.setText(link);
		descPanel1.add(description1);
		final JPanel descPanel2 = new JPanel();
		descPanel2.add(this.pdfButton);
		descPanel2.add(this.textButton);
		descPanel2.add(this.xmlButton);
		descPanel2.add(this.infoButton);

		final JPanel descPanel = new JPanel();
		descPanel.setLayout(new BorderLayout());
		descPanel.add(descPanel1, BorderLayout.NORTH);
		descPanel.add(descPanel2, BorderLayout.SOUTH);
		setLayout(new BorderLayout());
		add(descPanel, BorderLayout.NORTH);
		add(new JScrollPane(this.outputArea), BorderLayout.CENTER);
	}

	// Opens a dialog to select PDF files (multiple), extracts their text
	// and converts the resulting text files to WoS:AB format
	final void selectPdfFiles(final boolean sentence) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Preferred working directory, with the user's CiteSpace folder as fallback
		String defaultDir = "D:\\Workspace\\Reviews\\Panel\\R11";
		// The hard-coded directory is used only if it exists; otherwise the .citespace folder in
		// the user's home directory serves as both the PdfToText directory and the folder later
		// scanned for text files.
		final File check = new File(defaultDir);
		if (!check.exists()) {
			defaultDir = System.getProperty("user.home") + File.separator + ".citespace";
		}
		final PdfToText pdfToText = new PdfToText(defaultDir);
		// The chooser starts in the PdfToText output directory, accepts several files and
		// directories at once, and filters on .pdf through SuffixFileFilter.
		final JFileChooser fc = new JFileChooser(pdfToText.outputDirectory);
		fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		fc.setMultiSelectionEnabled(true);
		fc.setFileFilter(new SuffixFileFilter(".pdf", "PDF Files", true));
		File[] files;
		// Only Cancel leaves the selection empty; the conversion below still runs on whatever text
		// files the directory already holds.
		if (fc.showOpenDialog(null) == JFileChooser.CANCEL_OPTION) {
			JOptionPane.showMessageDialog(null, "File selection is canceled.");
			files = new File[0];
		} else {
			files = fc.getSelectedFiles();
		}

		final StringBuilder selectedPdfs = new StringBuilder();
		for (final File pdf : files) {
			// convert pdf to text
			pdfToText.extractText(pdf);
			selectedPdfs.append(pdf.getName() + "\n");
		}

		this.outputArea.setText("PDF Files found:\n");
		this.outputArea.append(selectedPdfs.toString());
		this.outputArea.append("\n");

		// convert to AB format
		final File inputText = new File(defaultDir);
		// Every file in the directory that TextFileFilter accepts is converted, not only those
		// extracted in this call, so text left from earlier runs is included.
		final File[] textFiles = inputText.listFiles(new TextFileFilter());
		final String output = new FulltextConverter(textFiles, sentence).convertFiles();
		this.outputArea.append(output);

		// Moves the view back to the top so the list of PDF names shows first, not the end of the
		// report.
		this.outputArea.setCaretPosition(0);

		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	// Converts the XML or text files in the default directory to WoS:AB format
	final void convertText(final boolean xml, final boolean sentence) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Text and XML conversion always read the .citespace folder in the user's home directory,
		// unlike selectPdfFiles, which may use the hard-coded directory.
		String defaultDir = System.getProperty("user.home") + File.separator + ".citespace";
		final FulltextConverter converter = new FulltextConverter(defaultDir, xml, sentence);
		final String output = converter.convertFiles();
		this.outputArea.setText(output);
		this.outputArea.setCaretPosition(0);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
