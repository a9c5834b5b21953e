/*
 * Hands one fixed tutorial video address to BrowserLauncher each time the action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class OpenTutorialVideoEight
implements ActionListener {
	
    @Override
    public final void actionPerformed(final ActionEvent event){
    
    	BrowserLauncher.openUrl("https://youtu.be/zL2oFRqiP6k");

	
    }

}
