/*
 * A Swing panel that turns off log4j output and walks the user through CSV conversion in numbered
 * steps. It stacks an HTML help pane, a directory chooser, three step buttons and a read-only log
 * area. Each button listener is given this panel. editCsvFiles opens each CSV in the input
 * directory and generates a config from it. openConfigFile opens the config file. convert asks for
 * the data source and converts every CSV into the output directory. All three read their
 * directories from the shared chooser, and results go to the log area.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

public final class CsvConversionPanel
  extends JPanel
{
  /**
   * Mode values: 0 keeps the default converter, while 1 and 2 are passed to the
   * CsvToWosConverter(int) constructor in convert.
   */
  public static int MODE_GENERAL = 0;
  public static int MODE_SCHOLARLY = 1;
  public static int MODE_PATENTS = 2;
  private DataDirectoryChooser dp;
  /**
   * Path of the CSV most recently handled by editCsvFiles; it starts as an empty string.
   */
  private String csvPath;
  private String out;
  private JTextArea log;
  private JEditorPane help;
  private JButton edit;
  private JButton config;
  private JButton go;
  
  public CsvConversionPanel()
  {
    // BasicConfigurator attaches a console appender to the root logger, so the loop below must
    // switch levels off to keep the console quiet.
    BasicConfigurator.configure();
    // the root manager is added before the default setting is applied to all of them
    List managers = Collections.list(LogManager.getCurrentLoggers());
    // The root manager is not among the current managers, so it must be added here to receive
    // Level.OFF.
    managers.add(LogManager.getRootLogger());
    for (Logger configManager : (List<Logger>)managers)
      configManager.setLevel(Level.OFF);
    csvPath = "";
    dp = new DataDirectoryChooser();
    dp.layoutPanels();
    out = dp.getOutputText();
    // A 10-by-10 text area that is made read-only; it collects converter logs and file-open
    // failures.
    log = new JTextArea(10, 10);
    log.setEditable(false);
    // The button labels 2a, 2b and 3 match the numbered steps in the help text.
    edit = new JButton("2a. Edit the CSV file(s)");
    
    edit.setToolTipText("Replace all \"s in the CSV data files.");
    edit.addActionListener(new EditButtonListener(this));
    config = new JButton("2b. Assign WoS Field Tags");
    
    config.setToolTipText("Configure the conversion");
    config.addActionListener(new AssignTagsListener(this));
    go = new JButton("3. Convert");
    
    go.setToolTipText("Convert the CSV data based on your configuration file.");
    go.addActionListener(new ConvertButtonListener(this));
    JPanel helpPanel = new JPanel();
    helpPanel.setBackground(Color.white);
    help = new JEditorPane();
    help.setEditable(false);
    // The content type is set before setText so that the markup is rendered instead of shown as
    // raw text.
    help.setContentType("text/html");
    help.setText("<h1>Convert CSV Data Files with Your Own Configuration <small>11/1/2023</small></h1><p><b>Note 1</b>: If you save your file from Excel, save it as CSV(MS-DOS).</p><p><b>Note 2</b>: Cited references in CSV data files from Lens.org can be handled with one of the two options:<ol><li>Recommended: map them to the CR field and resolve them fully with Lens API</li><li>Optional: map references as lens IDs to the DE field</li></ol></p><p><b>Steps</b>:</p><ol><li>Select/create input and output directories</li><li>Preprocess the CSV file and configure the conversion<p style='background-color:#FCF3CF;'><b>a)</b> Remove all \"s from the data file in CSV. <b>b)</b> In the csv2wos_config file, assign target WoS field tags in the To WoS column</p></li><li>Execute the conversion. The <b>same</b> configuration will be applied to all CSV data files in the input directory</li></ol><h3>Suggested WoS Fields <a href=https://images.webofknowledge.com/images/help/WOS/hs_wos_fieldtags.html>(Show Clarivate's full descriptions in your browser)</a></h3><table border=\"1\"><tr><th>WoS Field Tag</th><th>Suitable Values</th><th>WoS Field Tag</th><th>Suitable Values</th><th>WoS Field Tag</th><th>Suitable Values</th></tr><tr><td align=\"center\">UT</td><td>Unique ID; Lens ID</td><td align=\"center\">AU</td><td>Authors; Inventors</td><td align=\"center\">PY</td><td>Publication Year</td></tr><tr><td align=\"center\">TI</td><td>Title</td><td align=\"center\">AB</td><td>Abstract</td><td align=\"center\">SO</td><td>Journal; Jurisdiction</td></tr><tr><td align=\"center\">DE</td><td>Keywords; MeSH terms</td><td align=\"center\">WC</td><td>WoS Categories; Field of Research</td><td align=\"center\">C1</td><td>Institutions</td></tr><tr><td align=\"center\">CR</td><td>References; NPL Resolved Lens ID(s)</td><td align=\"center\">NR</td><td>Number of References</td><td align=\"center\">TC</td><td>(NPL) Citation Count</td></tr></tr><tr><td align=\"center\">SN</td><td>ISSN</td><td align=\"center\">VL/IS</td><td>Volume/Issue</td><td align=\"center\">BP/EP</td><td>First page/Last page</td></tr><tr><td align=\"center\">DI</td><td>DOI</td><td align=\"center\">FU</td><td>Funding</td><td align=\"center\">PM</td><td>PubMed ID</td></tr><tr><td align=\"center\">WC</td><td>CPC</td><td align=\"center\">SC</td><td>IPCR</td><td align=\"center\">DE</td><td>US Classification</td></tr><tr><td align=\"center\">U1</td><td>Simple Familiy Size</td><td align=\"center\">U2</td><td>Extended Family Size</td><td align=\"center\">PD</td><td>Publication Date</td></tr></table>");
    
    // Swing only fires hyperlink events while the editor pane is not editable, so this listener
    // depends on setEditable(false) above.
    help.addHyperlinkListener(new HyperlinkOpenListener());
    helpPanel.add(help);
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(edit);
    buttonPanel.add(config);
    buttonPanel.add(go);
    JPanel topPanel = new JPanel();
    topPanel.setLayout(new BorderLayout());
    topPanel.add(helpPanel, "North");
    topPanel.add(dp, "Center");
    topPanel.add(buttonPanel, "South");
    // The help, chooser and buttons sit at the top, and the log's scroll pane takes the centre so
    // it gets all extra space.
    setLayout(new BorderLayout());
    add(topPanel, "North");
    add(new JScrollPane(log), "Center");
  }
  
  public final void editCsvFiles()
  {
    CsvToWosConverter converter = new CsvToWosConverter();
    File[] files;
    // inputDir must be an existing directory, because listFiles returns null otherwise.
    int count = (files = dp.inputDir.listFiles()).length;
    for (int index = 0; index < count; index++)
    {
      File file;
      String name;
      // The filter is case-sensitive: "data.csv" passes, while "csv2wos_config.csv", "DATA.CSV"
      // and "notes.txt" are skipped.
      if ((!(name = (file = files[index]).getName()).equals("csv2wos_config.csv")) && (name.endsWith(".csv")))
      {
        csvPath = file.getAbsolutePath();
        // The dialog is modal, so the file is opened only after the user dismisses it.
        JOptionPane.showMessageDialog(null, "Replace all \"s in the CSV file " + name + ", then save the changes and exit the file!", "Next Step", JOptionPane.INFORMATION_MESSAGE);
        try
        {
          Desktop.getDesktop().open(new File(csvPath));
          // The same converter is reused for every file, and its log is appended to the text area
          // after each one.
          converter.generateConfig(csvPath);
          log.append(converter.log + "\n");
        }
        catch (IOException e)
        {
          System.err.println("CSV_Tab(208): " + e.getMessage());
          log.append("Could not open " + name + ": " + e.getMessage() + "\n");
        }
      }
    }
  }
  
  public final void openConfigFile()
  {
    new CsvToWosConverter();
    // The path is built from the chooser's input text; if the file is absent, nothing happens.
    File configFile = new File(dp.getInputText() + File.separator + "csv2wos_config.csv");
    if (true & configFile.exists()) {
      try
      {
        Desktop.getDesktop().open(configFile);
      }
      catch (IOException e)
      {
        System.err.println("CSV_Tab(222): " + e.getMessage());
      }
    }
  }
  
  public final void convert()
  {
    CsvToWosConverter converter = new CsvToWosConverter();
    int mode = 0;
    String[] sources = new String[] { "General", "Lens: Scholarly Works", "Lens: Patents" };
    String source;
    // Message type 3 is JOptionPane.QUESTION_MESSAGE. Cancel (null) and "General" both give mode
    // 0. For example, "Lens: Patents" gives mode 2, which replaces the converter below.
    if (((source = (String)JOptionPane.showInputDialog(null, "What is the source of your data?", "Original Source of Data", 3, null, sources, sources[0])) != null) && (!source.equals("General")))
    {
      if (source.equals("Lens: Scholarly Works")) {
        mode = MODE_SCHOLARLY;
      }
      if (source.equals("Lens: Patents")) {
        mode = MODE_PATENTS;
      }
    }
    else
    {
      mode = 0;
    }
    if ((mode == MODE_SCHOLARLY) || (mode == MODE_PATENTS)) {
      converter = new CsvToWosConverter(mode);
    }
    // All paths are collected first, and then each one is converted into the chooser's current
    // output directory. listFiles guarantees no order.
    ArrayList<String> csvPaths = new ArrayList<String>();
    File[] files;
    int count = (files = dp.inputDir.listFiles()).length;
    for (int index = 0; index < count; index++)
    {
      File file;
      String name;
      if ((!(name = (file = files[index]).getName()).equals("csv2wos_config.csv")) && (name.endsWith(".csv")))
      {
        csvPaths.add(file.getAbsolutePath());
      }
    }
    for (String path : csvPaths) {
      converter.convert(path, dp.getOutputText());
    }
    // The log is appended once, after all files have been converted.
    log.append(converter.log + "\n");
  }
}
