package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ClearAndExportListener is a simple ActionListener to clear the output area
 * and then clear the project.
 */
final class ClearAndExportListener implements ActionListener {

    private MagTab magTab;

    ClearAndExportListener(MagTab magTab) {
        this.magTab = magTab;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // The output area is emptied first, then the project on the same tab is cleared.
        magTab.outputArea.setText("");
        magTab.clearProject();
    }
}
