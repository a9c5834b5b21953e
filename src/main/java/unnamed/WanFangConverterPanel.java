/*
 * Provides a Swing panel that converts tagged text exports into WosRecord objects and writes them
 * as Web of Science text. Pressing the convert button copies the output field into outputDir, and
 * convertPath then walks the input path, passing each matching file to convertFile. convertFile
 * reads the file line by line, fills one WosRecord per "RT Journal" block, and passes the whole
 * list to writeConverted. writeConverted writes one output file per input file and adds to
 * recordsWritten, which the status area reports after the run. The output Browse button is handled
 * here; the input Browse button is handled by InputDirectoryOpenAction, which is given this panel.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

/**
 * GUI for converting WanFang Chinese Literature Database to WoS format.
 */
public final class WanFangConverterPanel extends JPanel implements ActionListener, ItemListener {

    /**
     * Holds the input row, the output row and the convert button; the split pane places it above
     * the status area.
     */
    private JPanel topPanel;															//panel
    private JTextArea previewArea;                                                  	//area for file display
    private JTextArea statusArea;
    private JScrollPane statusScroll;													//scroll pane for the status area
    /**
     * Package-visible, unlike the output field; its text is read when conversion starts and passed
     * to convertPath.
     */
    JTextField inputDirField;                                                       	//field for path display
    private JTextField outputDirField;                                               	//field for output display

    String inputPath;
    /**
     * Last directory returned by chooseDirectory; it only reaches conversion through the text it
     * puts in outputDirField.
     */
    private String selectedPath;                                                     	//file selected by user
    /**
     * Stays null until the first conversion, when it takes the output field's text; an empty field
     * makes the output path the separator followed by the file name.
     */
    private String outputDir = null;                                                 	//output directory selected by user
    /**
     * Overwritten for each file that convertPath examines, whether or not that file is converted.
     */
    private String currentFileName = "";											  	//name of file being converted
    private String outputFilePath="";												  	//output file path
    private String authors = "";														//Authors
    /**
     * A new list is made at each A1 line and handed to the current record, so no two records share
     * one author list.
     */
    private ArrayList authorList;														//list of authors
    private String addressText = "";													//address
    /**
     * recordsWritten is never reset, so the reported total keeps growing with each conversion run
     * in the same panel; recordCount rises once per finished record, even when the write later
     * fails.
     */
    private int recordsWritten = 0,recordCount = 0;                                   	//statistics
    private Set supportedDatabases = new HashSet<String>();                            	//database names
    public WanFangConverterPanel() {

        supportedDatabases.add("web of science");

        setLayout(new BorderLayout());													//make main pane border

        topPanel = new JPanel();														//top panel (final layout)
        topPanel.setPreferredSize(new Dimension(800,600));
        inputDirField = new JTextField(50);											//text fields for input and output directory
        outputDirField = new JTextField(50);

        previewArea = new JTextArea();
        statusScroll = new JScrollPane(previewArea);

        JPanel inputPanel = new JPanel();												//panel to hold label, text, button
        JLabel inputLabel = new JLabel("Input Directory    ");
        inputPanel.add(inputLabel);
        inputPanel.add(inputDirField);
        JButton browseButton = new JButton("Browse");
        inputPanel.add(browseButton);
        // The input button has the same "Browse" text as the output button but uses a separate
        // listener; registering this panel on it as well would also open the output chooser.
        browseButton.addActionListener(new InputDirectoryOpenAction(this));

        JPanel outputPanel = new JPanel();
        JLabel outputLabel = new JLabel("Output Directory");
        outputPanel.add(outputLabel);
        outputPanel.add(outputDirField);
        JButton browseButton2 = new JButton("Browse");
        outputPanel.add(browseButton2);
        // This panel's actionPerformed recognises this button by its "Browse" action command.
        browseButton2.addActionListener(this);

        JPanel convertPanel = new JPanel();												//panel to hold convert button
        JButton convertButton = new JButton("WanFang Format Conversion (1.0)");
        convertPanel.add(convertButton);
        // The action command is the button text, which actionPerformed compares exactly; renaming
        // the button means changing that string too.
        convertButton.addActionListener(this);

        topPanel.add(inputPanel);
        topPanel.add(outputPanel);
        topPanel.add(convertPanel);

        statusArea = new JTextArea();													//area for status messages
        statusArea.setFont(new Font("Arial", Font.BOLD, 14));
        statusArea.setEditable(false);
        statusScroll = new JScrollPane(statusArea);
        statusScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        statusScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        statusScroll.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Status"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        // Shown until the first conversion replaces it with the summary.
        statusArea.setText(
                "Usage: \n" +
                "Conversion\n" +
                "   1. Download data files WanFang in RefWorks format. \n" +
                "   2. Convert the downloaded data files for CiteSpace.\n" +
                "\n" +
                "Configuration\n" +
                "    Project Properties:\n" +
                "           Data Source: CNKI/WanFang\n"+
                "        Phrase/Keyword: Minimum Words: 1\n" +
                "        Phrase/Keyword: Maximum Words: 1\n" +
                "    Links Panel:\n" +
                "          Links: PMI=0.75\n" +
                "\n");

        // The divider goes at 15% of the screen height; for example, on a 1080-pixel-high screen
        // it sits 162 pixels from the top.
        int h = (int)(this.getToolkit().getScreenSize().getHeight());

        JSplitPane pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topPanel, statusScroll);
        pane.setDividerLocation((int)(h*.15));
        pane.setOneTouchExpandable(true);

        add(pane, BorderLayout.CENTER);

    }

    /**
     * Handles either a directory, processed recursively, or a single file; only matching files
     * reach convertFile, and anything else is skipped silently.
     */
    private void convertPath(String path) {
        File file = new File(path);
        if (file.isDirectory()) { 
            File[] files = file.listFiles();
            // File ordering compares path names, so files and subdirectories are processed in name
            // order, with each subdirectory handled fully at its place in that order.
            Arrays.sort(files);
            for (File file1 : files) {
                if (file1.isFile()) {
                    currentFileName = file1.getName();
                    // The match is case-sensitive: "download_1.txt" is converted, but
                    // "Download.TXT" or "data.txt" are not.
                    if (currentFileName.startsWith("download") && currentFileName.endsWith(".txt")) {
                        convertFile(file1);
                    }
                } else if (file1.isDirectory()) {
                    // All output goes to one directory by bare file name, so equally named files
                    // in different subdirectories write the same output path, and the later one
                    // replaces the earlier.
                    convertPath(file1.getPath());
                }
            }
        } else if (file.isFile()) {
            // A single file passed directly must still pass the same name test.
            currentFileName = file.getName();
            if (currentFileName.startsWith("download") && currentFileName.endsWith(".txt")) {
                convertFile(file);
            }
        }
    }// end

    /** Convert a WanFang RefWorks file to Web of Science records. */
    private void convertFile(File file) {
        // Each line is matched against its leading tag; most branches store the text after the
        // three-character prefix in the current record and move on to the next line.
        String line;
        ArrayList<WosRecord> records = new ArrayList<>();
        // Ensures only the first JF line of each record is stored; it is reset at every "RT
        // Journal" line.
        boolean isFirstJournal = false;
        // Stays null until the first "RT Journal" line, so the field tags expect that line earlier
        // in the file.
        WosRecord record = null;
        // Reads the file as UTF-8; the try-with-resources block closes the reader on every path
        // out.
        try (BufferedReader f = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            while ((line = f.readLine()) != null) {
                if (line.isBlank()) {                                                        	//skip empty line
                    continue;
                }
                if (line.startsWith("SR ")) {
                    continue;
                }

                // The prefixes are matched without a following space, so any line starting with
                // these letters is dropped.
                if (line.startsWith("PP") || line.startsWith("T2") || line.startsWith("NO")) {
                    continue;
                }
                // An "RT Journal" line closes the previous record by setting its accession from
                // its record key, adding it to the list and counting it, then opens a new record.
                if (line.startsWith("RT Journal")) {
                    //start a new record
                    if (record != null) {
                        record.setAccession("WanFang:"+record.getRecordKey());
                        records.add(record);
                        ++recordCount;
                    }
                    record = new WosRecord();
                    // Each new record starts with a reference count and times-cited count of "0".
                    record.setReferenceCount("0");
                    record.setTimesCited("0");
                    isFirstJournal = false;
                    continue;
                }
                if (line.startsWith("T1 ")) {
                    //title
                    record.volume = line.substring(3);
                    continue;
                }
                if (line.startsWith("JF ")) {
                    //journal name
                    if ( !isFirstJournal) {
                        record.issue = line.substring(3);
                        isFirstJournal = true;
                    }
                    continue;
                }
                if (line.startsWith("SN ")) {
                    //issn
                    record.issn = line.substring(3);
                    continue;
                }
                if (line.startsWith("YR ")) {
                    //published year
                    record.year = line.substring(3);
                    continue;
                }
                // The VO tag is accepted in both lower and upper case.
                if (line.startsWith("vo ") || line.startsWith("VO ")) {
                    //vo
                    record.volume2 = line.substring(3);
                    continue;
                }
                if (line.startsWith("IS ")) {
                    //is
                    record.issue2 = line.substring(3);
                    continue;
                }
                if (line.startsWith("OP ")) {
                    //page range
                    String[] segs = line.substring(3).split(",");
                    String range = segs[0];
                    String[] ss = range.split("\\+");
                    // A plain range "12-15" gives begin 12, end 15 and page count 15-12+1 = 4; a
                    // single page "7" gives begin 7, end 7 and count 1.
                    if (ss.length == 1) {
                        try {
                            String[] sss = ss[0].split("-");
                            String start = sss[0];
                            record.setBeginPage(start);
                            if (sss.length == 2) {
                                String end = sss[1];
                                record.setEndPage(end);
                                record.pageCount = String.valueOf(Integer.parseInt(end) - Integer.parseInt(start) + 1);
                            } else {
                                record.setEndPage(start);
                                record.pageCount = "1";
                            }
                        } catch (Exception e) {
                            System.err.println("WanFang(296): "+range);
                        }
                    } else if (ss.length == 2) {
                        try {
                            String[] sss = ss[0].split("-");
                            String start = sss[0];
                            record.setBeginPage(start);
                            if (sss.length != 1) {
                                if (sss.length == 2) {
                                    String end = sss[1];
                                }
                            }
                            // When the second part is hyphenated, its last piece is the end, so
                            // "3+8-10" gives end 10 and count 10-3+1 = 8.
                            String[] ssss = ss[1].split("-");
                            if (ssss.length == 1) {
                                String end = ssss[0];
                                record.setEndPage(end);
                                record.pageCount = String.valueOf(Integer.parseInt(end) - Integer.parseInt(start) + 1);
                            } else {
                                if (ssss.length == 2) {
                                    String end = ssss[1];
                                    record.setEndPage(end);
                                    record.pageCount = String.valueOf(Integer.parseInt(end) - Integer.parseInt(start) + 1);
                                }
                            }
                        } catch (Exception e) {
                            System.err.println("WanFang(327): "+range);
                        }
                    }
                    continue;
                }
                if (line.startsWith("AB ")) {
                    //abstract
                    record.setDoi(line.substring(3));
                    continue;
                }
                if (line.startsWith("LK ")) {
                    //url
                    String processedUrl = line.substring(3);
                    continue;
                }
                if (line.startsWith("DO ")) {
                    record.doi2 = line.substring(3);
                    continue;
                }
                // Each A1 line replaces the record's whole author list, so a second A1 line in one
                // record overrides the first.
                if (line.startsWith("A1 ")) {
                    //Authors
                    authorList = new ArrayList();
                    authors = line.substring(3).trim();
                    // Commas and doubled semicolons become single separators. A one-token name
                    // gives RecordAuthor(token, ""), a two-token name gives RecordAuthor(second, first), and
                    // names of three or more tokens are dropped.
                    String[] authorArray = authors.replaceAll(";;", ";").replaceAll(",", ";").split(";");
                    for (String author : authorArray) {
                        // Pieces are not trimmed, so a space after a separator adds an empty first
                        // token: "Wang; Li Ming" gives RecordAuthor("Wang","") and then ["", "Li",
                        // "Ming"], which has three tokens and is dropped.
                        String[] split = author.split("\\s+");
                        if (split.length == 1) {
                            RecordAuthor author2 = new RecordAuthor(split[0], "");
                            authorList.add(author2);
                        }
                        if (split.length == 2) {
                            RecordAuthor author3 = new RecordAuthor(split[1], split[0]);
                            authorList.add(author3);
                        }
                    }
                    record.authors = authorList;
                    continue;
                }
                if (line.startsWith("AD ")) {
                    //Address
                    addressText = line.substring(3).trim();
                    String[] addressArray = addressText.replaceAll(";;", ";").split(";");
                    StringBuilder sb = new StringBuilder();
                    for (String address : addressArray) {
                        String a2 = address.trim();
                        if (sb.length() == 0) {
                            sb.append(a2 + "\n");
                        }
                        if (sb.length() > 0) {
                            sb.append("   " + a2 + "\n");
                        }
                    }
                    // The whole line is cut at its first space before splitting, so any text after
                    // that space is discarded.
                    int index1 = addressText.indexOf(" ");
                    if (index1 != -1) {
                        addressText = addressText.substring(0, index1).trim();              //keep text up to the first space
                    }
                    addressText = addressText.replaceAll(",", ";");
                    addressText = addressText.replaceAll("\ufffd\ufffd", ";");
                    addressText = addressText.replaceAll("\ufffd\ufffd", ";"); 
                    addressText = addressText.trim();
                    // For example, "SchoolA;InstituteB!Lab 100000" is cut to
                    // "SchoolA;InstituteB!Lab" and split into "SchoolA" and "InstituteB!Lab".
                    String[] addressArray2 = addressText.split(";");
                    addressText = "";

                    for (int w = 0; w < addressArray2.length; w++) {
                        int index2 = addressArray2[w].indexOf("!");
                        if (index2 != -1) {
                            // Each part is cut at its first '!', so "InstituteB!Lab" becomes
                            // "InstituteB".
                            addressArray2[w] = addressArray2[w].substring(0, index2);
                        }
                        int index3 = addressArray2[w].indexOf("\ufffd\ufffd");
                        if (index3 != -1) {
                            addressArray2[w] = addressArray2[w].substring(0, index3);
                        }
                    }
                    for (int i2 = 0; i2 < addressArray2.length; i2++) {
                        // A part is kept only if it has no ASCII digit, is longer than three
                        // characters and contains none of the listed sequences; continuing the
                        // example, both parts pass.
                        if (addressArray2[i2].indexOf("0") == -1 
                                && addressArray2[i2].indexOf("1") == -1
                                && addressArray2[i2].indexOf("2") == -1
                                && addressArray2[i2].indexOf("3") == -1
                                && addressArray2[i2].indexOf("4") == -1 
                                && addressArray2[i2].indexOf("5") == -1
                                && addressArray2[i2].indexOf("6") == -1
                                && addressArray2[i2].indexOf("7") == -1
                                && addressArray2[i2].indexOf("8") == -1
                                && addressArray2[i2].indexOf("9") == -1
                                && addressArray2[i2].indexOf("\ufffd\ufffd") == -1
                                && addressArray2[i2].indexOf("\ufffd\ufffd") == -1
                                && addressArray2[i2].length() > 3
                                && addressArray2[i2].indexOf("\ufffd\ufffd\u02bf") == -1
                                && addressArray2[i2].indexOf("\u02f6\u02bf") == -1
                                && addressArray2[i2].indexOf("\ufffd\u1ce4") == -1
                                && addressArray2[i2].indexOf("\ufffd\ufffd") == -1
                                && addressArray2[i2].indexOf("\ufffd\ufffd\ufffd\ufffd") == -1
                                && addressArray2[i2].indexOf("\ufffd\u043e\ufffd\u0531") == -1
                                && addressArray2[i2].indexOf("\ufffd\ufffd\ufffd\ufffd") == -1
                                && addressArray2[i2].indexOf("\ufffd\ufffd\ufffd\ufffd") == -1
                                && addressArray2[i2].indexOf("\ufffd\ufffd\ufffd\u00b3\ufffd") == -1
                                && addressArray2[i2].indexOf("\ufffd\ufffd\ufffd\ufffd") == -1) {
                            // Each kept part gets ", CHINA" followed by a newline and a
                            // three-space indent, giving "SchoolA, CHINA\n   InstituteB, CHINA\n
                            // " for the example.
                            addressText = addressText + addressArray2[i2].trim() + ", CHINA\n   ";
                        }
                    }

                    // The trim removes the trailing newline and indent left after the last part.
                    addressText = addressText.trim();
                    // Replaced at each AD line; if no part passes the filter, affiliations becomes
                    // the empty string.
                    record.affiliations = addressText;
                    continue;
                }
                // Keyword text continues on the following lines until a blank line, an LA line or
                // the end of file; the lines are joined with ';'.
                if (line.startsWith("K1 ")) {
                    //keywords
                    StringBuilder sb = new StringBuilder();
                    sb.append(line.substring(3));
                    // This inner loop reads lines ahead; when it stops at an LA line, the code
                    // falls through to the LA check below instead of continuing, so that line is
                    // still handled.
                    while ((line = f.readLine()) != null) {
                        if (line.isBlank() || line.startsWith("LA ")) {
                            break;
                        }
                        sb.append(";");
                        sb.append(line.trim());                                          //Build a string of all the keyword lines
                    }
                    String keywordString = sb.toString();
                    // The order of these replacements matters: "citespace iii" must be merged
                    // before "citespace ii", or "citespace iii" would become "citespacei".
                    keywordString = keywordString.toLowerCase().replaceAll("cite space", "citespace");
                    keywordString = keywordString.replaceAll("citespace iii", "citespace");        //Merge citespace versions into one keyword
                    keywordString = keywordString.replaceAll("citespace ii", "citespace");               //Merge citespace versions into one keyword
                    // This also removes a "v" that follows directly or after spaces, so "citespace
                    // v" and "citespacev" both become "citespace".
                    keywordString = keywordString.replaceAll("citespace(\\s)*v", "citespace");        //Merge citespace versions into one keyword
                    // The underscore keeps this phrase as one token when the text is split on
                    // spaces below.
                    keywordString = keywordString.replaceAll("web of science", "web_of_science");

                    ArrayList keyWordList = new ArrayList();
                    // Splitting is on single spaces, not on the ';' joins, so "knowledge
                    // map;citespace" gives the items "knowledge" and "map;citespace".
                    String[] keywords = keywordString.split(" ");
                    for (String keyword :keywords) {
                        if (!keyword.isBlank()) {
                            keyWordList.add(keyword);
                        }
                    }
                    record.addKeywords(keyWordList);
                    // End of file reached inside the keyword loop ends the outer loop as well; the
                    // last record is still added after it.
                    if (line == null) {
                        break;
                    }
                }

                if (line.startsWith("LA ")) {
                    //language
                    record.language = "Chinese";
                    continue;
                }
                // DS lines, lines with the prefix below, and any other unmatched tags fall through
                // without changing the record.
                if (line.startsWith("DS ")) {
                    continue;
                }
                if (line.startsWith("基金项目:")) {
                    continue;
                }
            }

            // Adds the record still open at end of file, keyed and counted as at RT.
            if (record != null) {
                // The key is read after all of the record's tags have been applied.
                record.setAccession("WanFang:"+record.getRecordKey());
                ++recordCount;
                records.add(record); // add the last record
            }
            //write to file
            writeConverted(file.getName(), records);
        } catch (IOException e) {
            // writeConverted handles its own write errors, so this catch covers opening and
            // reading; on a read error the records parsed so far are not written.
            System.err.println("WanFang2WoS(406): "+e.getMessage());
            JOptionPane.showMessageDialog(this, "Error reading file " + file.getName() + ": " + e.getMessage(), "File Read Error", JOptionPane.ERROR_MESSAGE);
        }
    }// end

    /** Write converted records to <b>filename</b> with a "_converted.txt" ending in the output directory, using Web of Science record format String. */
    private void writeConverted(String filename, ArrayList records) {
        // Every ".txt" in the name is replaced, so "download1.txt" becomes
        // "download1_converted.txt".
        outputFilePath = outputDir+File.separator+filename.replace(".txt", "_converted.txt");
        // Output is UTF-8; each record's text is followed by an extra newline.
        try (FileOutputStream fs = new FileOutputStream(outputFilePath);
                BufferedWriter f = new BufferedWriter(new OutputStreamWriter(fs, "UTF8"))) {
            for (Object record : records) {
                WosRecord rec = (WosRecord)record;
                String wosRecord = rec.toWosText()+"\n";
                f.write(wosRecord);
            }
            // The streams are flushed and closed here, and then closed again by
            // try-with-resources, which these stream classes allow.
            f.flush();
            fs.flush();
            f.close();
            fs.close();
            // The count is added only after every record is written, so a failed write adds
            // nothing.
            recordsWritten += records.size();
        } catch (IOException e) {
            System.out.println("WanFang2WOS(438): "+e.getMessage());
            JOptionPane.showMessageDialog(this, "Error writing file " + outputFilePath + ": " + e.getMessage(), "File Write Error", JOptionPane.ERROR_MESSAGE);
        }
    }// end


    /**
     * Does nothing; it exists only to satisfy ItemListener.
     */
    @Override
    public final void itemStateChanged( ItemEvent ie ) {

    }// end
   
    @Override
    public final void actionPerformed(ActionEvent ae) {
        // The action command is the button text, which decides which button was pressed.
        String cbu = ae.getActionCommand();
        try {
            if (cbu.equals("Browse")) {                                               //browse button for output directory
                selectedPath = chooseDirectory();                                     //get path
                // chooseDirectory returns null when the dialog is cancelled, so cancelling also
                // shows this error and leaves the field unchanged.
                if (selectedPath == null) {
                    //error opening file
                    JOptionPane.showMessageDialog(null, "Error opening file!", "File Open Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                //display path
                outputDirField.setText(selectedPath);
            } else if (cbu.equals("WanFang Format Conversion (1.0)")) {
                // Focus moves to the status area, which the summary below then rewrites.
                this.setFocusable(false);
                statusArea.requestFocus();
                String sp = inputDirField.getText();
                outputDir = outputDirField.getText();
                // An empty input field skips conversion, but the summary is still shown with the
                // running total.
                if (sp.length() > 0) {
                    convertPath(sp);
                }
                // Line wrapping is turned on only now, for the summary text.
                statusArea.setWrapStyleWord(true);
                statusArea.setLineWrap(true);
                statusArea.setText("Input: "+inputDirField.getText()
                        +"\nOutput: "+outputDirField.getText()+"\n"
                        +"\nRecords Processed: "+recordsWritten);
            }
        } catch (Exception e) {
            // Any runtime exception raised during conversion ends the run here, before the summary
            // text is set, so the status area keeps its earlier text.
            System.err.println("WanFang2WoS(569): "+e.getMessage());
            e.printStackTrace();
        }
    }// end

    /**
     * Returns the absolute path on approval and null on cancel; any other dialog result also
     * returns null, because path stays unset.
     */
    final String chooseDirectory() {                                          //open directory dialog
        int returnVal;
        String path = null;
        File file1 = null;
        //create a file chooser
        JFileChooser fc = new JFileChooser();
        // Only directories can be selected, so the returned path names an output directory.
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        //set title
        fc.setDialogTitle("Open File");
        //set directory
        fc.setCurrentDirectory(new File("d:"));
        //show open dialog
        returnVal = fc.showOpenDialog(this);
        //if cancelled, return null
        if ( returnVal == JFileChooser.CANCEL_OPTION) {
            return null;
        }
        else if (returnVal == JFileChooser.APPROVE_OPTION) {
            //get file
            file1 = fc.getSelectedFile();
            //return file absolute path
            path = file1.getAbsolutePath();
        }
        return path;
    }// end

}// end
