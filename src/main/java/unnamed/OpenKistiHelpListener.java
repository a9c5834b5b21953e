/*
 * Each click opens a fixed external help page in the browser through BrowserLauncher.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class OpenKistiHelpListener implements ActionListener {

	@Override
	public void actionPerformed(ActionEvent e) {

		BrowserLauncher.openUrl("http://mirian.kisti.re.kr/km/km_pop_en.jsp ");
	}

}
