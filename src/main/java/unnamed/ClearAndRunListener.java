/*
 * Button handler that empties the converter panel's output pane and then calls mergeDatasets, so
 * that step starts with an empty pane.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearAndRunListener implements ActionListener {

	private ConverterPanel owner;

	ClearAndRunListener(ConverterPanel converterPanel) {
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
		
		this.owner.mergeDatasets();
	
		
	}
	
	
}
