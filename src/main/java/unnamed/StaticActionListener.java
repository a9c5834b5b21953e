package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Holds no frame reference; each event reloads the static suffix data.
 */
public final class StaticActionListener implements ActionListener {
    /**
     * Loads the suffixes of the term extractor.
     */
    @Override
    public final void actionPerformed(ActionEvent arg0) {
        // Load suffixes
        TermExtractor.loadSuffixes();
    }
}
