/*
 * Passes a fixed tutorial video address to BrowserLauncher each time the action fires, whatever
 * its source.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class OpenTutorialVideoSeven 
implements ActionListener {
	
    @Override
    public final void actionPerformed(final ActionEvent event){
    
	 	  	BrowserLauncher.openUrl("https://youtu.be/D75An6DqsfA");

	
    }

}
