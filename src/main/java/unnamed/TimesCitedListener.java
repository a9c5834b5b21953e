/*
 * Mirrors the Times Cited radio button into the shared static NodePanel.timesCitedSelected flag,
 * which decides whether exportArff writes the citation count column, then resyncs the button.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class TimesCitedListener implements ItemListener{

	private NodePanel panel;
	
	TimesCitedListener(NodePanel panel){
		this.panel = panel;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent event){

		if(event.getStateChange() == ItemEvent.SELECTED){
			NodePanel.timesCitedSelected = true;
		}
		if(event.getStateChange() == ItemEvent.DESELECTED){
			NodePanel.timesCitedSelected = false;
		}
		this.panel.timesCitedButton.setSelected(NodePanel.timesCitedSelected);
	}
}
