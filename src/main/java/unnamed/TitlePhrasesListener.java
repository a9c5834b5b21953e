/*
 * Asks the frame to extract phrases from titles and abstracts on each action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TitlePhrasesListener implements ActionListener {

	private DatabaseView frame;

	TitlePhrasesListener(DatabaseView frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent actionEvent) {
		frame.extractTitleAbstractPhrases();
	}
}
