package unnamed;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

final class CnkiHyperlinkOpener implements HyperlinkListener {
	@Override
	public final void hyperlinkUpdate(HyperlinkEvent e) {
		// Only clicks open a link. Hover events are ignored.
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			String url = e.getURL().toString();
			BrowserLauncher.openUrl(url);
		}
	}
}
