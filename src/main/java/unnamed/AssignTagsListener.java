package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The "2b. Assign WoS Field Tags" button of the CSV tab: runs openConfigFile on the panel.
 */
final class AssignTagsListener implements ActionListener {
    private CsvConversionPanel panel;

    AssignTagsListener(CsvConversionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.openConfigFile();
    }
}
