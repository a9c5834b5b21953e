package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the button press to the panel's export of citing articles.
 */
final class ExportListener3 implements ActionListener 
{
	private CitationHistoryPlot panel;
	
	ExportListener3(CitationHistoryPlot panel)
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
