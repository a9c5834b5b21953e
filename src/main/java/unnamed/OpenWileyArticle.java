/*
 * Opens a fixed journal article address through BrowserLauncher in response to the menu item given
 * at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public final class OpenWileyArticle 
implements ActionListener {
	
	private JMenuItem menuItem;
	
	public OpenWileyArticle(final JMenuItem item) {
		
		this.menuItem = item;
		
	}
	
    @Override
    public final void actionPerformed(final ActionEvent event){
    
    	// Events from any source other than that exact menu item are ignored, so no page opens for
    	// them.
    	if( event.getSource().equals(menuItem) ) {
    		
    	  	BrowserLauncher.openUrl("http://onlinelibrary.wiley.com/doi/10.1002/asi.21694/abstract");

    	}
	
    }

}
