package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the button press to the panel's export of citing articles.
 */
final class ExportCitationsListener implements ActionListener 
{
	private CitationHistoryPlot panel;
	
	ExportCitationsListener(CitationHistoryPlot panel)
	{
		super();
		this.panel = panel;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		this.panel.exportCitations();
	}
}
