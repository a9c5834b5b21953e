/*
 * Sets the panel's curve radius to 0 when the check box is selected and to 500 when it is cleared,
 * then clears the nodesReady and arcsPrecomputed flags and marks the panel for refresh.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class CheckBoxDelayListener implements ActionListener {

	private DualMapPanel view;
	private JCheckBox checkBox;

	CheckBoxDelayListener(DualMapPanel view, JCheckBox checkBox) {
		this.view = view;
		this.checkBox = checkBox;
	}

	@Override
	public final void actionPerformed(final ActionEvent evt) {
		if (checkBox.isSelected()) {
			view.curveRadius = 0;
		} else {
			view.curveRadius = 500;
		}
		view.nodesReady = false;
		view.arcsPrecomputed = false;
		// The spinner is given the radius just chosen, so it shows the same value as the panel
		// field.
		view.snapRadiusSpinner.setValue(view.curveRadius);
		view.markRefreshNeeded();
	}
}
