package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The "3. Convert" button of the CSV tab: runs convert on the panel.
 */
final class ConvertButtonListener implements ActionListener {
    private CsvConversionPanel panel;

    ConvertButtonListener(CsvConversionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.convert();
    }
}
