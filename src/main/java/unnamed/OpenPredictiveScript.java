/*
 * Opens a fixed script address through BrowserLauncher in response to the menu item given at
 * construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public final class OpenPredictiveScript implements ActionListener {

	private JMenuItem menuItem;
	
	public OpenPredictiveScript(final JMenuItem menuItem) {
	
		this.menuItem = menuItem;
	
	}
	
	@Override
	public final void actionPerformed(final ActionEvent event) {

		// Only that exact menu item triggers the page; actions from any other source are ignored
		// here.
		if( event.getSource().equals(menuItem) ) {
			
			
			BrowserLauncher.openUrl("http://help.example/resources/R/predictive_effects.R");
		}
		
	}

}
