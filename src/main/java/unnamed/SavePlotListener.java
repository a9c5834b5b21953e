/*
 * Passes a button press to the panel's savePlot, which writes the current plot to a PNG file.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SavePlotListener implements ActionListener 
{
	private CitationHistoryPlot panel;
	
	SavePlotListener(CitationHistoryPlot panel)
	{
		super();
		this.panel = panel;
	}
	
    @Override
    public final void actionPerformed(ActionEvent e)
    {
    	this.panel.savePlot();
    }
}
