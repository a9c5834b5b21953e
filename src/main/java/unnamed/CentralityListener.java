/*
 * Mirrors the Centrality radio button into the shared static NodePanel.centralitySelected flag,
 * which decides whether exportArff writes a centrality column, then sets the button back to the
 * flag's value.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CentralityListener implements ItemListener{

	private NodePanel panel;
	
	CentralityListener(NodePanel panel){
		this.panel = panel;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent event){

		if(event.getStateChange() == ItemEvent.SELECTED){
			NodePanel.centralitySelected = true;
		}
		if(event.getStateChange() == ItemEvent.DESELECTED){
			NodePanel.centralitySelected = false;
		}
		this.panel.centralityButton.setSelected(NodePanel.centralitySelected);
	}
}
