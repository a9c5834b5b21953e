/*
 * Creates a CitationLoader for hypertension100.txt with its flag true, on each action fired.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ShowHypertensionDataDetailed implements ActionListener {

	@Override
	public final void actionPerformed(ActionEvent event) {
		
		new CitationLoader("hypertension100.txt", true);
		
    }

	
}
