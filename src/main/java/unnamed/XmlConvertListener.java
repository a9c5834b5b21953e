/*
 * Runs the panel's shared converter over xml files after confirming both directories are set,
 * showing a wait cursor while it works.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * XmlConvertListener handles the conversion of xml data.
 */
final class XmlConvertListener implements ActionListener {

    private MainPanel mainPanel;

    XmlConvertListener(MainPanel mainPanel) {
        this.mainPanel = mainPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (!mainPanel.directoryPanel.checkDirectories()) {
            JOptionPane.showMessageDialog(null, "Please set both"
                    + " input and output directories.");
        } else {
            mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // The converter is shared with the xlsx listener. Its directories are therefore set
            // here on each press from the current chooser values, rather than relied on from an
            // earlier run.
            mainPanel.converter.inputDir = mainPanel.directoryPanel.inputDir;
            mainPanel.converter.outputDir = mainPanel.directoryPanel.outputDir;
            mainPanel.converter.convertFiles("xml"); // inputDir -> outputDir
            mainPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
