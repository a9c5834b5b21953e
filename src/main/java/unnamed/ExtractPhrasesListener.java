package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delegates to extractTitleAbstractPhrases on the view.
 */
final class ExtractPhrasesListener implements ActionListener {
	private DatabaseView view;
    
    ExtractPhrasesListener(DatabaseView v) {
        this.view = v;
    }//Constructor
    
    @Override
    public final void actionPerformed(ActionEvent ae) {
		view.extractTitleAbstractPhrases();
	}
}
