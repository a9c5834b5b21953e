/*
 * Opens a new WhatsNewFrame on each action; the frame is not kept here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ShowAboutDialog 
implements ActionListener{
	
	@Override
	public final void actionPerformed(final ActionEvent event){
		new WhatsNewFrame();
		    
	 }

}
