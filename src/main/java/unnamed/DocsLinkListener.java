/*
 * Opens the DSL documentation web page in a browser when its button is pressed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DocsLinkListener implements ActionListener {

	@Override
	public final void actionPerformed(ActionEvent event) {
		BrowserLauncher.openUrl("https://docs.dimensions.ai/dsl/1.10.0/");
	} 
}
