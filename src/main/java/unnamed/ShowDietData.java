/*
 * Creates a CitationLoader for the file diet100.txt, with its flag true, on each action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ShowDietData implements ActionListener {

	@Override
	public final void actionPerformed(ActionEvent event) {

		new CitationLoader("diet100.txt", true);

	}

}
