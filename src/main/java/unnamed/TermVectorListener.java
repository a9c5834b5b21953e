/*
 * Mirrors the Term Vector radio button into the shared static NodePanel.termVectorSelected flag,
 * which decides whether exportArff writes one column per matrix row, then resyncs the button.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class TermVectorListener implements ItemListener{

	private NodePanel panel;
	
	TermVectorListener(NodePanel panel){
		this.panel = panel;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent event){

		if(event.getStateChange() == ItemEvent.SELECTED){
			NodePanel.termVectorSelected = true;
		}
		if(event.getStateChange() == ItemEvent.DESELECTED){
			NodePanel.termVectorSelected = false;
		}
		this.panel.termVectorButton.setSelected(NodePanel.termVectorSelected);
	}
}
