/*
 * Each action event starts a legacy record import by passing the panel's directory and division
 * field texts to LegacyRecordLoader, whose constructor does all the work.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConvertAction implements ActionListener {
	private NsfConversionPanel panel;

	ConvertAction(NsfConversionPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		new LegacyRecordLoader(this.panel.dirField.getText(), this.panel.divisionField.getText());

	}
}
