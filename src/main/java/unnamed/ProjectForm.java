package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The window in which a project is created or edited: its title, project home and data
 * directory, data source and language, and its settings (configView). ProjectManager fills it and
 * handles its buttons.
 */
final class ProjectForm {
	JFrame frame = new JFrame("Project");
	Project defaultProject;
	ConfigView configView;
	JTextField projectTitleField = new JTextField(30), projectHomeField = new JTextField(30), dataHomeField = new JTextField(30);
	JButton projectHomeButton = new JButton("Browse"), dataHomeButton = new JButton("Browse"), importButton = new JButton("Import"),
			exportButton = new JButton("Export"), settingsButton = new JButton("Settings"), projectFormButton = new JButton("New"),
			okButton = new JButton("Save"), cancelButton = new JButton("Cancel");
	JComboBox selectionCombo = new JComboBox();
	JRadioButton wosBox = new JRadioButton("WoS"), scopusBox = new JRadioButton("Scopus"), lensBox = new JRadioButton("Lens"),
			magBox = new JRadioButton("MAG"), cnkiBox = new JRadioButton("CNKI"), cscdBox = new JRadioButton("CSCD"),
			cssciBox = new JRadioButton("CSSCI"), pubmedBox = new JRadioButton("PubMed"),
			englishBox = new JRadioButton("English"), chineseBox = new JRadioButton("Chinese");
	private ButtonGroup sources = new ButtonGroup(), languages = new ButtonGroup();

	ProjectForm() {
		this(new Project());
	}

	ProjectForm(Project project) {
		defaultProject = project;
		JPanel fields = new JPanel(new GridLayout(5, 1));
		JPanel row = new JPanel();
		row.add(new JLabel("Title: "));
		row.add(projectTitleField);
		fields.add(row);
		row = new JPanel();
		row.add(new JLabel("Project Home: "));
		row.add(projectHomeField);
		row.add(projectHomeButton);
		fields.add(row);
		row = new JPanel();
		row.add(new JLabel("Data Directory: "));
		row.add(dataHomeField);
		row.add(dataHomeButton);
		fields.add(row);
		row = new JPanel();
		row.add(new JLabel("Data Source: "));
		for (JRadioButton b : new JRadioButton[] { wosBox, scopusBox, lensBox, magBox, cnkiBox, cscdBox, cssciBox, pubmedBox }) {
			sources.add(b);
			row.add(b);
		}
		fields.add(row);
		row = new JPanel();
		row.add(new JLabel("Language: "));
		languages.add(englishBox);
		languages.add(chineseBox);
		row.add(englishBox);
		row.add(chineseBox);
		fields.add(row);
		JPanel buttons = new JPanel();
		for (JButton b : new JButton[] { projectFormButton, importButton, exportButton, settingsButton }) {
			buttons.add(b);
		}
		buttons.add(selectionCombo);
		buttons.add(okButton);
		buttons.add(cancelButton);
		frame.getContentPane().add(fields, BorderLayout.CENTER);
		frame.getContentPane().add(buttons, BorderLayout.SOUTH);
		frame.pack();
		frame.setLocationRelativeTo(null);
	}

	/**
	 * Empties the fields and choices, and lists the saved projects, none chosen.
	 */
	final void clear() {
		projectTitleField.setText("");
		projectHomeField.setText("");
		dataHomeField.setText("");
		sources.clearSelection();
		languages.clearSelection();
		Vector titles = new Vector();
		for (Iterator i = ProjectManager.projects.values().iterator(); i.hasNext();) {
			titles.add(((Project) i.next()).title);
		}
		DefaultComboBoxModel model = new DefaultComboBoxModel(titles);
		model.setSelectedItem(null);
		selectionCombo.setModel(model);
	}
}
