package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Turns burst detection off and re-enables the term source options when the
 * selection changes.
 */
public final class ResetOptionsListener implements ItemListener {
    /**
     * The panel.
     */
    private NetworkConfigPanel panel;

    /**
     * Instantiates a new reset options listener.
     *
     * @param p the panel
     */
    public ResetOptionsListener(NetworkConfigPanel p) {
        panel = p;
    }

    /**
     * Runs on both selection and deselection, so one change resets twice with the same result.
     */
    @Override
    public final void itemStateChanged(ItemEvent e) {
        panel.burstOn = false;
        panel.titleBox.setEnabled(true);
        panel.abstractBox.setEnabled(true);
        panel.authorKeywordsBox.setEnabled(true);
        panel.keywordsPlusBox.setEnabled(true);
        // Follows burstOn, which was just cleared, so the button always ends unselected.
        panel.burstTermsButton.setSelected(panel.burstOn);
    }
}
