package unnamed;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * LinkClickListener is a HyperLinkListener to open a link in external web
 * browser.
 */
final class LinkClickListener implements HyperlinkListener {

    @Override
    public final void hyperlinkUpdate(HyperlinkEvent event) {
        // Only activation, a click, opens the browser; entering or leaving a link does nothing.
        if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            BrowserLauncher.openUrl(event.getURL().toString());
        }
    }
}
