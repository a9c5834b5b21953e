/*
 * Mirrors the Citing Terms radio button into the shared static NodePanel.citingTermsSelected flag
 * on each select or deselect, then sets the button back to match the flag.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CitingTermsListener implements ItemListener{
	
	private NodePanel panel;
	
	CitingTermsListener(NodePanel panel){
		this.panel = panel;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent event){

		if(event.getStateChange() == ItemEvent.SELECTED){
			NodePanel.citingTermsSelected = true;
		}
		if(event.getStateChange() == ItemEvent.DESELECTED){
			NodePanel.citingTermsSelected = false;
		}
		this.panel.citingTermsButton.setSelected(NodePanel.citingTermsSelected);
	}
}
