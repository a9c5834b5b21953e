/*
 * Builds the award-conversion tab: an instruction text, a directory chooser, a row of buttons and
 * a scrolling output area. The conversion and schema listeners keep a reference to this panel and
 * read its package-visible fields: the directory chooser, the output area and the shared
 * NsfAwardConverter. The constructor sets all of these before any button can be pressed. The XML
 * and xlsx listeners reuse the one converter, while the CSV listener makes its own importer.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public final class MainPanel extends JPanel {

    /**
     * Shared with the listeners, which call checkDirectories and read its inputDir and outputDir
     * on every press.
     */
    DataDirectoryChooser directoryPanel = new DataDirectoryChooser();
    JTextArea outputArea;
    /**
     * Created once in the constructor and reused by every XML and xlsx conversion. Its directories
     * are overwritten on each press, and the xlsx listener reads its log afterwards.
     */
    NsfAwardConverter converter;

    private JButton nsfButton;
    private JButton researchButton;

    private JButton csvButton;
    private JButton xmlButton;
    private JButton xlsxButton;
    private JButton schemaButton;

    public MainPanel() {
        directoryPanel.layoutPanels();
        directoryPanel.setPanelsBackground(new Color(207, 255, 159));

        // Set up the default ".citespace/NSF" folder.
        String userDirPath = System.getProperty("user.home");
        // For example, with user.home set to /home/a on Unix, this yields /home/a/.citespace/NSF.
        userDirPath += File.separator + ".citespace" + File.separator + "NSF";
        File defaultNsfDir = new File(userDirPath);
        // setInputDirectory is called only when the folder did not exist and mkdirs creates it
        // now. If the folder already exists, or creation fails (for instance because a plain file
        // has that name), the chooser is left untouched.
        if (!defaultNsfDir.exists() || !defaultNsfDir.isDirectory()) {
            if (defaultNsfDir.mkdirs()) {
                // set the default directory
                directoryPanel.setInputDirectory(defaultNsfDir);
            }
        }

        converter = new NsfAwardConverter();

        nsfButton = new JButton("www.nsf.gov");
        nsfButton.setToolTipText("Open www.nsf.gov/awardsearch in a new browser");
        nsfButton.addActionListener(new OpenNsfListener());

        csvButton = new JButton("CSV >> WoS");
        csvButton.setToolTipText("Convert awards in CSV format to the WoS format");
        csvButton.addActionListener(new CsvConvertListener(this));

        xmlButton = new JButton("XML >> WoS");
        xmlButton.setToolTipText("Convert data from XML format to the WoS format");
        xmlButton.setEnabled(true);
        xmlButton.addActionListener(new XmlConvertListener(this));

        researchButton = new JButton("research.gov");
        researchButton.setToolTipText("Open research.gov in a new browser");
        researchButton.addActionListener(new OpenResearchGovListener());

        schemaButton = new JButton("Conversion Schema");
        schemaButton.setToolTipText("Show how fields of award records are converted");
        schemaButton.addActionListener(new ShowSchemaListener(this));

        xlsxButton = new JButton("xlsx >> WoS");
        xlsxButton.setToolTipText("Convert data from xlsx format to the WoS format");
        // A disabled button delivers no action events, so this listener stays idle until the
        // button is enabled.
        xlsxButton.setEnabled(false);
        xlsxButton.addActionListener(new XlsxConvertListener(this));

        String description = "Instructions:\n" //
                + "Step 1: Search for award data (see more instructions below)\n" //
                + "Step 2: Select the input and output directories accordingly\n" //
                + "Step 3: Push the conversion button for your format to start"
                + " the conversion\n\n" //
                + "Search on www.nsf.gov: Search for award records and save "
                + "results in XML format\n\n" //
                + "Search research.gov: Search for award records and save "
                + "results in xlsx format";

        outputArea = new JTextArea(10, 10);
        outputArea.setEditable(false);

        // create handy JPanels here
        JPanel webPanel = new JPanel();
        JTextArea textArea = new JTextArea(7, 30);
        textArea.setEditable(false);
        textArea.setBackground(new Color(237, 237, 237));
        textArea.setText(description);

        webPanel.add(textArea);

        JPanel btnPanel = new JPanel();
        btnPanel.add(schemaButton);
        btnPanel.add(researchButton);
        btnPanel.add(xlsxButton);
        btnPanel.add(nsfButton);
        btnPanel.add(xmlButton);

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(webPanel, BorderLayout.NORTH);
        mainPanel.add(directoryPanel, BorderLayout.CENTER);
        mainPanel.add(btnPanel, BorderLayout.SOUTH);

        // The instruction, directory and button block sits at the top at its preferred height,
        // while the output area in CENTER takes the remaining space and scrolls.
        setLayout(new BorderLayout());
        add(mainPanel, BorderLayout.NORTH);
        add(new JScrollPane(outputArea), BorderLayout.CENTER);
    }

    /**
     * Displays the field mapping between the NSF award format and the WoS
     * format.
     */
    final void showFieldMapping() {
        // Appends rather than replacing, so the mapping follows whatever report is already shown.
        outputArea.append("\n");

        StringBuilder description = new StringBuilder();
        description.append("NSF Award\t>>>WoS\n");
        description.append("award ID\t>>>UT\n");
        description.append("award type\t>>>DT\n");
        description.append("PI\t>>>AU\n");
        description.append("co-PI\t>>>AU\n");
        description.append("award title\t>>>TI\n");
        description.append("program\t>>>DE\n");
        // One source field can feed several tags, as program does here and start date does with PY
        // and BP. Tabs roughly align the arrows in the text area.
        description.append("program\t>>>SC\n");
        description.append("division\t>>>SO\n");
        description.append("abstract\t>>>AB\n");
        description.append("organization, street, city, state, zip >>>C1\n");
        description.append("amount\t>>>TC\n");
        description.append("start date\t>>>PY\n");
        description.append("state date\t>>>PD\n");
        description.append("start date\t>>>BP\n");
        description.append("end date\t>>>EP\n");
        description.append("program manager\t>>>ED\n\n");
        description.append("You may use Data Utility functions to select "
                + "specific programs, e.g. SCIENCE OF SCIENCE POLICY; SCIENCE, "
                + "TECH & SOCIETY\n");

        outputArea.append(description.toString() + "\n");
    }
}
