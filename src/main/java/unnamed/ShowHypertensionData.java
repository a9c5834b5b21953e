/*
 * Creates a CitationLoader for hypertension100.txt with its flag false; the detailed listener
 * passes true.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ShowHypertensionData implements ActionListener {

	@Override
	public final void actionPerformed(ActionEvent event) {
		
		new CitationLoader("hypertension100.txt", false);
		
    }

	
}
