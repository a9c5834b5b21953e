/*
 * Sets the owning CnkiConverterPanel's language to "English" when its English button is selected;
 * firing while it is deselected changes nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EnglishOptionListener implements ActionListener {
	
	private CnkiConverterPanel owner;
	
	EnglishOptionListener(CnkiConverterPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (owner.englishButton.isSelected()) {
			owner.language = "English";
		}
	}
}
