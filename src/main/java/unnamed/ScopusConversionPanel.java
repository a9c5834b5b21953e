package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Panel converting Scopus CSV and RIS exports to the Web of Science plain
 * text format.
 */

public final class ScopusConversionPanel extends javax.swing.JPanel {

    private DataDirectoryChooser directoryPanel;
    private File outputDir;
    private File inputDir;
    JTextArea logArea;
    private JButton csvButton;
    private JButton risButton;
    

    /**
     * Creates the panel.
     */
    public ScopusConversionPanel() {
        inputDir = null;
        outputDir = null;
        directoryPanel = new DataDirectoryChooser();
        directoryPanel.layoutPanels();
        directoryPanel.setPanelsBackground(Color.white);
        logArea = new JTextArea(10, 10);
        logArea.setEditable(false);
        csvButton = new JButton("Scopus (CSV) → WoS");
        csvButton.setToolTipText("Convert Scopus CSV export to the Web of Science plain format");
        csvButton.addActionListener(new CsvButtonListener(this));
        risButton = new JButton("Scopus (RIS) → WoS");
        // The RIS button starts disabled.
        risButton.setEnabled(false);
        risButton.setToolTipText("Convert Scopus RIS to the Web of Science plain format");
        risButton.addActionListener(new RisButtonListener(this));
        String tutorial = "<html>" +
        "<body>" +
            "<h1>Scopus Data Conversion <small>11/26/2023</small></h1>" +
            "<h2>Usage</h2>" +
            "<h3>Step 1: Export CSV with All Fields from Scopus</h3>" +
            "<p>Select all fields for export in CSV.</p>" +
            "<h3>Step 2: Start the Conversion with the Scopus (CSV) -> WoS Button</h3>" +
            "<p>Set both input and output directories and then press the button below</p>" +
            "<h4>Note</h4>" +
            "<p>The successful rate of each conversion varies due to irregularities of references in the original Scopus data.</p>" +
        "</body>" +
        "</html>";
        JEditorPane tutorialPane = new JEditorPane();
        tutorialPane.setContentType("text/html;charset=UTF-8");
        tutorialPane.setEditable(false);
        tutorialPane.setBackground(new Color(237, 237, 237));
        tutorialPane.setText(tutorial);
        // Caret at 0 keeps the tutorial scrolled to the top.
        tutorialPane.setCaretPosition(0);
        tutorialPane.addHyperlinkListener(new ScopusHyperlinkOpener());
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(csvButton);
        buttonPanel.add(risButton);
        JPanel infoPanel = new JPanel();
        infoPanel.setLayout(new BorderLayout());
        infoPanel.add(tutorialPane, BorderLayout.NORTH);
        infoPanel.add(directoryPanel, BorderLayout.CENTER);
        infoPanel.add(buttonPanel, BorderLayout.SOUTH);
        setLayout(new BorderLayout());
        add(infoPanel, BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane(logArea);
        add(scrollPane, BorderLayout.CENTER);
    }
    
    
    /**
     * Do the CSV conversion (single listener).
     */
    final void convertCsv() {
        // The conversion runs on the Swing event thread inside the button handler, so the log
        // lines appear together once this method returns.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if(!directoryPanel.checkDirectories()) {
            JOptionPane.showMessageDialog(null, "Please set both input and output directories.");
        } else{
            inputDir = directoryPanel.inputDir;
            outputDir = directoryPanel.outputDir;

            File[] files =  inputDir.listFiles(new CsvFileFilter());
            // Totals are reset before each batch so the percentages cover only this run.
            ScopusRecord.totalReferences = 0;
            ScopusRecord.validReferences = 0;
            // CSV outputs are numbered from 0 by position in the filtered list.
            for (int j =0; j < files.length; j++)  {
                // The major section of the conversion
                new ScopusCsvConverter(files[j], outputDir, j);
                logArea.append(files[j].getName() + " has been converted.\n");
            }
            if (ScopusRecord.totalReferences > 0) {
                logArea.append("Total References: " + ScopusRecord.totalReferences + "\n");
                // The percentage is computed in floating point, so 2 valid out of 3 keeps its
                // fractional part.
                logArea.append("Valid References: " + ScopusRecord.validReferences + "(" + ((float) ScopusRecord.validReferences * 100 / ScopusRecord.totalReferences) + "%)\n");
            }
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    
    
    /**
     * Do the RIS conversion (single listener).
     */
    final void convertRis() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if(!directoryPanel.checkDirectories()) {
            JOptionPane.showMessageDialog(null, "Please set both input and output directories.");
        } else {
            inputDir = directoryPanel.inputDir;
            outputDir = directoryPanel.outputDir;
            ScopusRecord.totalReferences = 0;
            ScopusRecord.validReferences = 0;
            File[] files = inputDir.listFiles();
            // RIS outputs are numbered from 1 and the number advances only for .ris files, e.g.
            // a.ris, x.txt, b.ris give 1 and 2.
            int j = 1;
            logArea.append("Summary of the Conversion\n\n");
            for (int i = 0; i < files.length; i++) {
                // endsWith is case-sensitive, so files ending in ".RIS" are skipped.
                if (!files[i].getName().endsWith(".ris")) {
                    continue;   // only RIS files are converted
                }
                // The major section of the conversion
                RisConverter rr = new RisConverter(files[i], outputDir, j++);
                // Shows 0 when the file could not be read.
                logArea.append(files[i].getName() + ":\t" + rr.recordCount  + "\n");
            }
            logArea.append("\nReferences in Total:\t" + ScopusRecord.totalReferences);
            if (ScopusRecord.totalReferences > 0) {
                logArea.append("\nValid References:\t" + ScopusRecord.validReferences + " (" + ((float) ScopusRecord.validReferences * 100 / ScopusRecord.totalReferences) + "%)");
            }
            logArea.append("\n\nPlease also check the console for additional information.\n");
        }

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

}
