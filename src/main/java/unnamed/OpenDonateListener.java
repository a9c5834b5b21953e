/*
 * Each click opens a fixed donation page in the browser through BrowserLauncher.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class OpenDonateListener implements ActionListener {

	@Override
	public void actionPerformed(ActionEvent e) {

		BrowserLauncher
				.openUrl("http://project.example/donate/");

	}

}
