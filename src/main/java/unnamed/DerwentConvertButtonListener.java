package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Logs a separator line and runs the Derwent conversion of the panel.
 * 
 */
final class DerwentConvertButtonListener implements ActionListener
{
	private ConversionPanel panel;

	DerwentConvertButtonListener(ConversionPanel conversionPanel)
	{
		this.panel = conversionPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// A separator line is logged before each run, so the output of successive runs stays apart
		// in the log.
		this.panel.logArea.append("-------------------------------------------\n");
		this.panel.runConversion();
	}
}
