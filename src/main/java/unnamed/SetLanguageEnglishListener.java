package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetLanguageEnglishListener implements ActionListener {

    private ClusterFrame panel;

    SetLanguageEnglishListener(ClusterFrame panel) {
        this.panel = panel;
    }

    /**
     * Sets the language of the graph panel to English by setting its language
     * variable to "English".
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The language is stored as a plain string, and nothing here checks it.
        panel.graphPanel.language = "English";
    }
}
