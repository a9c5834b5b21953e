/*
 * Passes one fixed social-page address to BrowserLauncher on every action, whatever its source.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class OpenFacebookPage 
implements ActionListener{
	
	@Override
	public final void actionPerformed(final ActionEvent event){
		BrowserLauncher.openUrl("https://social.example/app-page");  
		    
	 }

}
