/*
 * Plots the text in the result area as a time series in a new window. Empty or whitespace-only
 * text gives a hint and nothing more. Any exception while the plot is built or shown is reported
 * as a formatting problem.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

final class PlotListener implements ActionListener {
	private DatabaseView mainWindow;

	PlotListener(DatabaseView mainWindow) {
		this.mainWindow = mainWindow;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String phraseYearValues = mainWindow.resultArea.getText();
		if (phraseYearValues.trim().length() == 0) {
			mainWindow.resultArea
					.append("You need to execute a query and format the results in year and value columns.\n");
			return;
		}
		// Each trimmed line becomes one entry, so "2001 5\n2002 7" gives two lines.
		String[] lines = phraseYearValues.trim().split("\n");
		try {
			SeriesPlotPanel plotPanel = new SeriesPlotPanel(lines);
			JFrame frame = new JFrame("CiteSpace: TimeSeries Plot");
			frame.getContentPane().add(plotPanel);
			frame.setSize(700, 500);
			frame.setVisible(true);
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		} catch (Exception e2) {
			mainWindow.resultArea
					.append("There are some problems with the way you format your results.\n");
		}
	}
}
