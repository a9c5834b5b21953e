package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delegates to extractTitlePhrases on the view.
 */
final class RefreshListener3 implements ActionListener {
	private DatabaseView view;
    
    RefreshListener3(DatabaseView v) {
        this.view = v;
    }//Constructor
    
    @Override
    public final void actionPerformed(ActionEvent ae) {
		view.extractTitleAbstractPhrases();
	}
}
