/*
 * Opens the URL of an activated (clicked) hyperlink through BrowserLauncher.openUrl; hover enter
 * and exit events are ignored.
 */
package unnamed;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public final class HyperlinkOpenListener implements HyperlinkListener {

		@Override
    	public final void hyperlinkUpdate(HyperlinkEvent hle) {
        	if (hle.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                BrowserLauncher.openUrl(hle.getURL().toString());
            }
        }
    }
