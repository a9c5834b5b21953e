package unnamed;

import java.awt.Color;
import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * DataDirectoryChooser allows a user to choose the input and output data
 * directories. The chosen directories are remembered in the data.properties
 * file.
 */
public final class DataDirectoryChooser extends JPanel
{

	public File inputDir;

	public File outputDir;

	// -------------------- Components ---------------------
	// source file selection GUI components
	public JTextField inputField;

	public JTextField outputField;

	private JButton inputBrowseButton;

	JButton outputBrowseButton;

	public JPanel inputPanel;

	JPanel outputPanel;

	/**
	 * Default constructor, with 40-column text fields.
	 */
	public DataDirectoryChooser()
	{
		buildComponents(40);
	}

	/**
	 * Constructor with 25-column text fields.
	 * 
	 * @param paramByte
	 */
	public DataDirectoryChooser(byte paramByte)
	{
		buildComponents(25);
	}

	/**
	 * Component construction: builds each component and loads the saved
	 * settings.
	 */

	private void buildComponents(int value)
	{
		// Build UI components
		// build buttons and fields and load the settings to assign the
		// appropriate values.
		this.inputField = new JTextField(value);
		this.inputField.addActionListener(new InputFieldListener(this));

		this.outputField = new JTextField(value);
		this.outputField.addActionListener(new OutputFieldListener(this));

		// The settings are loaded only after both fields exist, because loadSettings writes the
		// saved paths into them.
		loadSettings();

		// Build buttons for opening up the file chooser
		this.inputBrowseButton = new JButton("Browse");
		this.inputBrowseButton.setToolTipText("Find the input data directory");
		this.inputBrowseButton.addActionListener(new InputBrowseListener(this));

		this.outputBrowseButton = new JButton("Browse");
		this.outputBrowseButton.setToolTipText("Specify the output data directory");
		this.outputBrowseButton.addActionListener(new OutputBrowseListener(this));

		this.inputPanel = new JPanel();
		// 11 is SwingConstants.TRAILING, so the label text sits at the trailing edge.
		JLabel inputLabel = new JLabel("Input Directory", 11);
		this.inputPanel.add(inputLabel);
		this.inputPanel.add(this.inputField);
		this.inputPanel.add(this.inputBrowseButton);

		this.outputPanel = new JPanel();
		JLabel outputLabel = new JLabel("Output Directory", 11);
		this.outputPanel.add(outputLabel);
		this.outputPanel.add(this.outputField);
		this.outputPanel.add(this.outputBrowseButton);
	}

	/**
	 * Lay out the panels: sets the titled border, a two-row grid layout and the
	 * size.
	 * 
	 */
	public final void layoutPanels()
	{
		setBorder(BorderFactory.createTitledBorder("Data Directories"));
		// Two rows and one column put the input row above the output row.
		setLayout(new GridLayout(2, 1));
		add(this.inputPanel);
		add(this.outputPanel);
		setSize(750, 850);
	}

	/**
	 * This procedure saves the current settings in the data.properties file.
	 */

	final void saveSettings()
	{
		try
		{
			// This is a relative path, so it is resolved against the working directory the program
			// was started from.
			File file = new File("data.properties");
			// FileWriter truncates an existing file, so each save rewrites both lines.
			FileWriter writer = new FileWriter(file);

			BufferedWriter outWriter = new BufferedWriter(writer);
			// Each line is written as key, tab, path. A path containing a tab would be cut at the
			// tab when it is loaded again.
			outWriter.write("in\t" + this.inputField.getText() + "\n");
			outWriter.write("out\t" + this.outputField.getText() + "\n");

			outWriter.flush();
			writer.flush();
			outWriter.close();
			writer.close();
		}
		catch (IOException ex)
		{
			// On failure the error is only printed, and the file may be left partly written.
			System.err.println("DataGUI 127: " + ex.getMessage());
		}
	}

	/**
	 * Load the previous settings from the data.properties file, if it exists.
	 * Directories named in it that do not exist are created.
	 */

	private void loadSettings()
	{
		// Both are reset, so a missing file or a missing key leaves the directory null.
		this.inputDir = null;
		this.outputDir = null;

		try
		{
			File file;
			if ((file = new File("data.properties")).exists())
			{
				FileReader reader = new FileReader(file);
				BufferedReader bufferedReader = new BufferedReader(reader);

				String str;
				while ((str = bufferedReader.readLine()) != null)
				{
					String[] parts;
					// Lines without a tab are skipped. A field saved empty gives "in\t", which
					// splits to one element, so that key is ignored on load.
					if ((parts = str.split("\t")).length >= 2)
					{
						// line holding the input directory
						if (parts[0].startsWith("in"))
						{
							// Keys are matched by prefix. If a key appears more than once, the
							// later line wins.
							this.inputDir = new File(parts[1]);
							// If the directory already exists in the system
							// then show it in the field
							if (this.inputDir.exists())
							{
								// The field is filled here, and also when the directory is
								// created below.
								this.inputField.setText(parts[1]);
							}
							else
							{
								// create the new directory
								this.inputDir.mkdirs();
								this.inputField.setText(parts[1]);
							}
						}
						// line holding the output directory
						if (parts[0].startsWith("out"))
						{
							this.outputDir = new File(parts[1]);
							// If the directory already exists then show it
							// in the field
							if (this.outputDir.exists())
							{
								this.outputField.setText(parts[1]);
							}
							// Make a new directory if the directory does not
							// exist
							else
							{
								this.outputDir.mkdirs();
								this.outputField.setText(parts[1]);
							}
						}
					}
				}
				bufferedReader.close();
				reader.close();
			}
		}
		catch (IOException ex)
		{
			System.err.println("DataGUI 152: " + ex.getMessage());
		}
	}

	/**
	 * This procedure is called when the user wants to change the location of
	 * either the input directory or the output directory
	 * 
	 * @param paramBoolean true for the input directory, false for the output directory
	 */

	final void chooseDirectory(boolean paramBoolean)
	{
		String str;

		if (paramBoolean)
		{
			str = this.inputField.getText();
		}
		else
		{
			str = this.outputField.getText();
		}
		// With an empty field, the chooser opens in the user's home directory.
		if (str.length() == 0)
		{
			str = System.getProperty("user.home");
		}
		JFileChooser fileChooser = new JFileChooser(str);

		if (paramBoolean)
		{
			fileChooser.setDialogTitle("Select Input Data Directory");
		}
		else
		{
			fileChooser.setDialogTitle("Select Output Data Directory");
		}
		// 1 is JFileChooser.DIRECTORIES_ONLY, so only directories can be picked.
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		// 0 is APPROVE_OPTION. An error result also reaches the "canceled" message.
		if (fileChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
		{
			File localFile;

			if ((localFile = fileChooser.getSelectedFile()) != null)
			{
				// if the input directory is required
				if (paramBoolean)
				{
					this.inputDir = localFile;
					// The field receives the absolute path, so the path saved later is absolute.
					this.inputField.setText(localFile.getAbsolutePath());
				}
				else
				{
					this.outputDir = localFile;
					this.outputField.setText(localFile.getAbsolutePath());
				}
			}
		}
		else
		{
			JOptionPane.showMessageDialog(this, "File selection is canceled!");
		}
	}

	// used to change the absolute location of the input directory

	public final void setInputDirectory(File paramFile)
	{
		// paramFile must not be null. The field would be left stale after inputDir is set.
		this.inputDir = paramFile;
		this.inputField.setText(paramFile.getAbsolutePath());
	}

	// used to change the absolute location of the output directory

	public final void setOutputDirectory(File paramFile)
	{
		this.outputDir = paramFile;
		this.outputField.setText(paramFile.getAbsolutePath());
	}

	/**
	 * Check that the input directory exists and that the output directory exists
	 * or can be created. Returns false otherwise or on an exception.
	 */

	public final boolean checkDirectories()
	{
		try
		{
			// The directories are rebuilt from the raw field text, so edits typed without pressing
			// Enter are still used.
			this.inputDir = new File(this.inputField.getText());
			this.outputDir = new File(this.outputField.getText());

			// The input directory must already exist. The output directory is created when it is
			// missing.
			if (!this.inputDir.exists())
			{
				return false;
			}
			else if ((this.outputDir.exists()) || (this.outputDir.mkdirs()))
				return true;
			else
			{
				return false;
			}
		}
		catch (Exception e)
		{
			// Any exception, for example from mkdirs, is printed and reported as false.
			System.err.println("DataDirectoryChooser(311): " + e.getMessage());
		}
		return false;
	}

	/**
	 * This is used to set the backgrounds of the input and output panels to the
	 * desired color.
	 * 
	 * @param paramColor
	 */
	public final void setPanelsBackground(Color paramColor)
	{
		setBackground(paramColor);
		this.inputPanel.setBackground(paramColor);
		this.outputPanel.setBackground(paramColor);
	}

	// used to set the availability of the input browse button.
	public final void setBrowseEnabled(boolean paramBoolean)
	{
		// Only the input button is affected. The output browse button stays as it is.
		this.inputBrowseButton.setEnabled(paramBoolean);
	}

	// returns the trimmed text of the input field
	public final String getInputText()
	{
		// Trimmed here, unlike the untrimmed text that saveSettings and checkDirectories use.
		return this.inputField.getText().trim();
	}

	// returns the trimmed text of the output field
	public final String getOutputText()
	{
		return this.outputField.getText().trim();
	}
}
