/*
 * Opens the online DSL query page in a browser when its button is pressed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DslLinkListener implements ActionListener {

	@Override
	public final void actionPerformed(ActionEvent event) {
		BrowserLauncher.openUrl("https://app.dimensions.ai/dsl");
	} 
}
