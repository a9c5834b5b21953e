package unnamed;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Opens a link in the browser only when it is clicked, not on hover.
 */
final class CitationDetailHyperlinkOpener implements HyperlinkListener {
    @Override
    public final void hyperlinkUpdate(HyperlinkEvent e) {
      if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) BrowserLauncher.openUrl(e.getURL().toString());
    }
}
