/*
 * Hands one fixed video address to BrowserLauncher each time this listener's action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class OpenBilibiliVideo 
implements ActionListener{

	@Override
	public final void actionPerformed(ActionEvent e) {
		BrowserLauncher.openUrl("https://www.bilibili.com/video/BV1NS4y1f7T3?p=1");  
	 }

}
