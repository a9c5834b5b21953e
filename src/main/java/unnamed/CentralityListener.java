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

		// 1 is ItemEvent.SELECTED and 2 is DESELECTED. The flag controls exportArff's centrality
		// column.
		if(event.getStateChange() == 1){
			NodePanel.centralitySelected = true;
		}
		if(event.getStateChange() == 2){
			NodePanel.centralitySelected = false;
		}
		this.panel.centralityButton.setSelected(NodePanel.centralitySelected);
	}
}
