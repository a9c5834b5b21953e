/*
 * Runs the CSV award conversion when its button is pressed. It first checks that both directories
 * are set, then builds a new AwardImporter and points it at the chosen directories. It passes the
 * read lines through parsing into writing, then shows the importer's summary.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class CsvConvertListener implements ActionListener {

    private MainPanel mainPanel;

    CsvConvertListener(MainPanel mainPanel) {
        this.mainPanel = mainPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (!mainPanel.directoryPanel.checkDirectories()) {
            JOptionPane.showMessageDialog(null, "Please set both"
                    + " input and output directories.");
        } else {
            mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            AwardImporter converter = new AwardImporter();
            converter.inputDir = mainPanel.directoryPanel.inputDir;
            converter.outputDir = mainPanel.directoryPanel.outputDir;
            // Reading, parsing and writing run in that order inside the event handler, so the wait
            // cursor stays set until all output is written.
            converter.writeConverted(converter.parseAwards(converter.readCsvLines()));

            mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            mainPanel.outputArea.setText("Status Report\n");
            mainPanel.outputArea.append(converter.getSummary());
        }
    }
}
