package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ClearAndReloadListener is a simple ActionListener to clear the output area
 * and export by reference ids.
 */
final class ClearAndReloadListener implements ActionListener {

    private MagTab magTab;

    /**
     * Keeps the tab so each click can reach its output area and its export.
     */
    ClearAndReloadListener(MagTab magTab) {
        this.magTab = magTab;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Clearing comes before the export, so text from earlier actions does not remain above it.
        magTab.outputArea.setText("");
        magTab.exportByReferenceIds();
    }
}
