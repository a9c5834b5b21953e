/*
 * Button handler that empties the tab's output area and then runs convertCsvFiles, whose per-file
 * counts and total are appended to the emptied area.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExportCsvListener implements ActionListener {

	private DimensionsTab owner;

	ExportCsvListener(DimensionsTab dimensionsTab) {
		this.owner = dimensionsTab;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent )
	 */
	@Override
  public final void actionPerformed(ActionEvent arg0) {

		this.owner.outputArea.setText("");
		
		this.owner.convertCsvFiles();
	
		
	}
	
	
}
