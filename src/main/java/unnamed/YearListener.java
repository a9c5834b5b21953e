/*
 * Mirrors the Year Published radio button into the shared static NodePanel.yearSelected flag on
 * each select or deselect, then sets the button back to the flag.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class YearListener implements ItemListener{

	private NodePanel panel;
	
	YearListener(NodePanel panel){
		this.panel = panel;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent event){

		if(event.getStateChange() == ItemEvent.SELECTED){
			NodePanel.yearSelected = true;
		}
		if(event.getStateChange() == ItemEvent.DESELECTED){
			NodePanel.yearSelected = false;
		}
		this.panel.yearButton.setSelected(NodePanel.yearSelected);
	}
}
