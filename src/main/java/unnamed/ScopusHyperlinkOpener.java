package unnamed;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

final class ScopusHyperlinkOpener implements HyperlinkListener {
    
    @Override
    public final void hyperlinkUpdate(HyperlinkEvent hle) {
        // Only clicks open a link; hover enter and exit events are ignored.
        if (hle.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            BrowserLauncher.openUrl(hle.getURL().toString());
        }
    }
}
