/*
 * Runs the Kleinberg detection step. It copies the year column, range, states, gamma, duration,
 * density scaling and working directory from the second frame into the owner, moves the parameter
 * frame below the first one, selects Kleinberg, prints the settings and calls runBurstDetection on
 * the Swing event thread.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

final class KleinbergListener implements ActionListener
{
	private JTextField yearField;
	private JTextField directoryField;
	private BurstDetectionOnMySQL owner;

	KleinbergListener(BurstDetectionOnMySQL owner, JTextField yearField, JTextField directoryField)
	{
		this.owner = owner;
		this.yearField = yearField;
		this.directoryField = directoryField;
	}
	public final void actionPerformed(ActionEvent event){
		this.owner.yearColumn = this.yearField.getText();
		this.owner.firstYear = this.owner.firstYearField.getText();
		this.owner.finalYear = this.owner.finalYearField.getText();

		// Non-numeric states, gamma or density text throws NumberFormatException here, so
		// detection does not start, while the values copied above stay changed.
		this.owner.states = Integer.parseInt(this.owner.statesField.getText());
		this.owner.gamma = Float.parseFloat(this.owner.gammaField.getText());
		this.owner.duration = this.owner.durationField.getText();
		this.owner.densityScaling=Float.parseFloat(this.owner.densityField.getText());
		this.owner.workingDirectory = this.directoryField.getText();

		this.owner.parameterFrame.setLocation(10, 100 + this.owner.rangeFrame.getHeight());

		this.owner.useKleinberg = true;
		this.owner.printSettings();
		this.owner.runBurstDetection();
	}
}
