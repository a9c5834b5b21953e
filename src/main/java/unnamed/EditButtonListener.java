package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The "2a. Edit the CSV file(s)" button of the CSV tab: runs editCsvFiles on the panel.
 */
final class EditButtonListener implements ActionListener {
    private CsvConversionPanel panel;

    EditButtonListener(CsvConversionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.editCsvFiles();
    }
}
