/*
 * Button handler that empties the converter panel's output pane and then calls
 * exportCitationsByYear, so that step starts with an empty pane.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetListener implements ActionListener {

	private ConverterPanel owner;

	ResetListener(ConverterPanel converterPanel) {
		this.owner = converterPanel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent )
	 */
	@Override
  public final void actionPerformed(ActionEvent arg0) {

		this.owner.outputPane.setText("");
		
		this.owner.exportCitationsByYear();
	
		
	}
	
	
}
