package unnamed;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

/**
 * Reads the budget-request files of a folder (the "Quick Start" launcher's import window): the
 * files of the folder are listed, and the text of the selected one (PDF or plain text) is shown.
 */
public final class DataImportPanel extends JPanel {
	private final JTextField folderField;
	private final DefaultListModel<String> fileNames = new DefaultListModel<String>();
	private final JTextArea textArea = new JTextArea(30, 80);

	public DataImportPanel(String directory) {
		super(new BorderLayout());
		folderField = new JTextField(directory);
		folderField.addActionListener(e -> listFiles());
		JButton browse = new JButton("Browse");
		browse.addActionListener(e -> {
			JFileChooser chooser = new JFileChooser(folderField.getText());
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				folderField.setText(chooser.getSelectedFile().getPath());
				listFiles();
			}
		});
		JPanel folderPanel = new JPanel(new BorderLayout());
		folderPanel.add(folderField, BorderLayout.CENTER);
		folderPanel.add(browse, BorderLayout.EAST);
		JList<String> list = new JList<String>(fileNames);
		list.addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting() && list.getSelectedValue() != null) {
				showText(new File(folderField.getText(), list.getSelectedValue()));
			}
		});
		textArea.setEditable(false);
		add(folderPanel, BorderLayout.NORTH);
		add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(list), new JScrollPane(textArea)), BorderLayout.CENTER);
		listFiles();
	}

	private void listFiles() {
		fileNames.clear();
		File[] files = new File(folderField.getText()).listFiles(File::isFile);
		if (files != null) {
			Arrays.sort(files);
			for (File f : files) {
				fileNames.addElement(f.getName());
			}
		}
	}

	private void showText(File file) {
		try {
			if (file.getName().toLowerCase().endsWith(".pdf")) {
				try (PDDocument doc = PDDocument.load(file)) {
					textArea.setText(new PDFTextStripper().getText(doc));
				}
			} else {
				textArea.setText(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			}
			textArea.setCaretPosition(0);
		} catch (IOException ex) {
			textArea.setText("Cannot read " + file + ": " + ex.getMessage());
		}
	}
}
