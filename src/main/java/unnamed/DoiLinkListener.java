package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes a fixed article address to BrowserLauncher.openUrl whenever the action fires.
 */
final class DoiLinkListener implements ActionListener {

	@Override
	public final void actionPerformed(ActionEvent evt) {
		BrowserLauncher
				.openUrl("http://dx.doi.org/10.1002/asi.22968");
	}
}
