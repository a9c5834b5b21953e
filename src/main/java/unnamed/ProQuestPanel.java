/*
 * Builds the RIS conversion tab and performs the conversion itself. convertRisFiles copies the
 * chooser's directories into the panel's own fields and parses each .ris file in the input
 * directory into records. It converts each record through a WosRecord, writes the results to a
 * matching output file, then appends file and record counts to the log area. The log area is
 * shared with the listener, which writes a separator before each run.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public final class ProQuestPanel extends JPanel {

    /**
     * Refreshed from the chooser at the start of each conversion; null until the first run.
     */
    private File inputDir = null;
    private File outputDir = null;

    private DataDirectoryChooser directoryPanel = new DataDirectoryChooser();

    JTextArea logArea;

    private JButton convertButton;

    public ProQuestPanel() {
        directoryPanel.layoutPanels();
        directoryPanel.setPanelsBackground(new Color(199, 243, 199));

        logArea = new JTextArea(10, 10);
        logArea.setEditable(false);

        String currentLogInfo = "Note: Since ProQuest records do not contain "
                + "references, it is not feasible to run any citation-based "
                + "functions in CiteSpace with ProQuest data.\n\n"
                + "Instructions:\n"
                + "In ProQuest, save search results as RIS files. The filenames "
                + "do not need to start with 'download'.\n"
                + "RIS files in the input directory will be converted and saved "
                + "in the output directory.";
        logArea.setText(currentLogInfo);

        // Add the conversion button
        convertButton = new JButton("RIS \u2192 WoS"); // unicode right arrow
        convertButton
                .setToolTipText("Convert RIS files from ProQuest to the Web of Science format");
        convertButton.addActionListener(new ProQuestConvertListener(this));

        JPanel btnPanel = new JPanel();
        btnPanel.add(convertButton);

        JPanel main = new JPanel();
        main.setLayout(new BorderLayout());
        main.add(directoryPanel, BorderLayout.CENTER);
        main.add(btnPanel, BorderLayout.SOUTH);

        setLayout(new BorderLayout());
        add(main, BorderLayout.NORTH);
        add(new JScrollPane(logArea), BorderLayout.CENTER);
    }

    /**
     * Convert .ris files in the input directory and save them in the output
     * directory.
     */
    final void convertRisFiles() {
        if (!directoryPanel.checkDirectories()) {
            JOptionPane.showMessageDialog(null, "Please set both"
                    + " input and output directories.");
        } else {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            inputDir = directoryPanel.inputDir;
            outputDir = directoryPanel.outputDir;
            FileWriter fw;
            BufferedWriter bw;
            // Both counters include .ris files that produced no records, since they are
            // incremented before the empty check.
            int allowedRecords = 0;
            int allowedFiles = 0;

            // ## Handle ris files
            File[] files = inputDir.listFiles();
            try {
                for (File file : files) {
                    // The suffix match is case-sensitive, so a file ending in .RIS is skipped.
                    if (file.getName().endsWith(".ris")) {
                        ArrayList<RisRecord> risRecords = RisRecord.parseRisFile(file
                                .getAbsolutePath());
                        allowedRecords += risRecords.size();
                        allowedFiles++;
                        // A file with no parsed records produces no output file.
                        if (risRecords.size() > 0) {
                            // Generate output file
                            final File outputFile = new File(outputDir.getAbsolutePath()
                                    + File.separator + "download_ris_" + file.getName());
                            fw = new FileWriter(outputFile);
                            bw = new BufferedWriter(fw);
                            try {
                                for (RisRecord r : risRecords) {
                                    WosRecord enr = r.toEndNoteRecord();
                                    // Each record is converted through WosRecord to get its WoS
                                    // text, with one newline after it.
                                    bw.write(enr.toWosText() + "\n");
                                }
                                bw.flush();
                                fw.flush();
                            } finally {
                                bw.close();
                                fw.close();
                            }
                        }
                    }
                } // loop over ris files
            }
            catch (IOException e) {
                System.err.println("ProQuest(113): " + e.getMessage());
            }
            logArea.append("RIS files processed: " + allowedFiles + "\n");
            logArea.append("Records converted: " + allowedRecords + "\n");
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
