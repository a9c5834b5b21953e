package unnamed;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

final class DimensionsHyperlinkOpener implements HyperlinkListener {
	
	@Override
	public final void hyperlinkUpdate(HyperlinkEvent e) {
		// Only clicks open a link; hover enter and exit events are ignored.
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			BrowserLauncher.openUrl(e.getURL().toString());
		}
	}
}
