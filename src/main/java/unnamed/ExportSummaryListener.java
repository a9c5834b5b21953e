/*
 * Refreshes the project name, enriches that project's data with AbstractEnricher, then shows the
 * enricher's report followed by a pointer to the export menu.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ExportSummaryListener implements ActionListener {
  private DatabaseView frame;

  ExportSummaryListener(DatabaseView frame) {
	this.frame = frame;
}
   public final void actionPerformed(ActionEvent actionEvent)
   {
	frame.projectName = frame.getProjectName();
	// A null name skips enrichment and shows nothing.
	if(frame.projectName!=null) 
	{
		AbstractEnricher abs = new AbstractEnricher();
		abs.enrichDatabase(frame.projectName);
		JOptionPane.showMessageDialog(null, 
				abs.report+"Export > Export the Current Project", "Summary", JOptionPane.INFORMATION_MESSAGE);
	}
   }
 }
