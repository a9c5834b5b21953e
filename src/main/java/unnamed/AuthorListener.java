/*
 * Keeps the shared static NodePanel.authorSelected flag in step with the Author radio button: each
 * select or deselect event sets the flag, then pushes it back onto the panel's button.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class AuthorListener implements ItemListener{
	
	private NodePanel panel;
	
	AuthorListener(NodePanel panel){
		this.panel = panel;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent event){

		if(event.getStateChange() == ItemEvent.SELECTED){
			NodePanel.authorSelected = true;
		}
		if(event.getStateChange() == ItemEvent.DESELECTED){
			NodePanel.authorSelected = false;
		}
		this.panel.authorButton.setSelected(NodePanel.authorSelected);
	}
}
