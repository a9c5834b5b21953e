/*
 * Opens the URL of an activated hyperlink through BrowserLauncher; hover enter and exit events are
 * ignored.
 */
package unnamed;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

final class BrowserLinkListener implements HyperlinkListener {
	public final void hyperlinkUpdate(HyperlinkEvent event) {
		if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			BrowserLauncher.openUrl(event.getURL().toString());
		}
		return;
	}
}
