/*
 * Hands a fixed tutorial video address to BrowserLauncher on every action, whatever its source.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class OpenTutorialVideoFour 
implements ActionListener {
	
    @Override
    public final void actionPerformed(final ActionEvent event){
    
	 	  	BrowserLauncher.openUrl("https://youtu.be/4D6gxn_l6k8");

	
    }

}
