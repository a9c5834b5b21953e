/*
 * Clears the tab's output area, then opens a separate cascading citation expansion window when its
 * button is clicked.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CascadingExpansionListener implements ActionListener {

	private DimensionsTab owner;

	CascadingExpansionListener(DimensionsTab dimensionsTab) {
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
		


		// Static method reached through the instance; each click opens one more independent
		// window.
		this.owner.openCascadingFrame();
		
		
	}
	
	
}
