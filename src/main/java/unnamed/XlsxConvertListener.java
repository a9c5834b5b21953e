/*
 * Checks that both directories are set, then points the panel's shared converter at them and
 * converts the xlsx files. Afterwards it replaces the output area's text with a heading followed
 * by the converter's log.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * XlsxConvertListener handles the conversion of Excel data.
 */
final class XlsxConvertListener implements ActionListener {

    private MainPanel mainPanel;

    XlsxConvertListener(MainPanel mainPanel) {
        this.mainPanel = mainPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (!mainPanel.directoryPanel.checkDirectories()) {
            JOptionPane.showMessageDialog(null, "Please set both"
                    + " input and output directories.");
        } else {
            mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // The directories are copied on every press, so changes made in the chooser since the
            // last run take effect.
            mainPanel.converter.inputDir = mainPanel.directoryPanel.inputDir;
            mainPanel.converter.outputDir = mainPanel.directoryPanel.outputDir;
            mainPanel.converter.convertFiles("xlsx"); // inputDir -> outputDir
            mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            mainPanel.outputArea.setText("Report\n");
            mainPanel.outputArea.append(mainPanel.converter.log);
        }
    }
}
