/*
 * Passes one fixed tutorial video address to BrowserLauncher whenever the action fires, ignoring
 * the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class OpenTutorialVideoNine 
implements ActionListener {
	
    @Override
    public final void actionPerformed(final ActionEvent event){
    
	 	  	BrowserLauncher.openUrl("https://youtu.be/4D6gxn_l6k8");

	
    }

}
