/*
 * Handles the settings action by copying the year column, year range, state count, gamma,
 * duration, density scaling and working directory from text fields into the app. It then moves the
 * parameter window below the range window, turns off the Kleinberg flag, prints the settings and
 * starts burst detection.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

final class SemmedFieldListener implements ActionListener {
	private JTextField yearField;
	private JTextField dirField;
	private BurstDetectionOnMySQL app;
	
	SemmedFieldListener(BurstDetectionOnMySQL inApp, JTextField inYearField, JTextField inWorkingDirField) {
		app	= inApp;
		yearField = inYearField;
		dirField = inWorkingDirField;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		app.yearColumn = yearField.getText();
		app.firstYear = app.firstYearField.getText();				
		app.finalYear = app.finalYearField.getText();
		// Non-numeric text throws here, leaving the earlier fields already assigned and skipping
		// the run.
		app.states = Integer.parseInt(app.statesField.getText());
		app.gamma = Float.parseFloat(app.gammaField.getText());
		app.duration = app.durationField.getText();
		app.densityScaling = Float.parseFloat(app.densityField.getText());
		app.workingDirectory = dirField.getText();
		
		app.parameterFrame.setLocation(10, 100 + app.rangeFrame.getHeight());
		
		app.useKleinberg = false;
		app.printSettings();
		app.runBurstDetection();
	}
}
