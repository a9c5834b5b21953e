package unnamed;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * PubmedHyperlinkOpener is the listener to click HTML links on the Pubmed converter panel.
 */
final class PubmedHyperlinkOpener implements HyperlinkListener {
	
	/**
	 * Activates the client web browser when an HTML link is clicked.
	 * 
	 * @param evt a hyperlink event
	 */
    @Override
    public final void hyperlinkUpdate(HyperlinkEvent evt) {
        // React only to clicks. ENTERED and EXITED events fire when the pointer merely moves over
        // a link.
        if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
           // Make the URL string
           String url = evt.getURL().toString();
           BrowserLauncher.openUrl(url);
        }
    }
}
