package unnamed;

final class LinkPanelHyperlinkOpener implements
    javax.swing.event.HyperlinkListener
{
    @Override
    public final void hyperlinkUpdate(javax.swing.event.HyperlinkEvent e)
    {
	// Only clicks open a browser; hover enter and exit events are ignored.
	if (e.getEventType() == javax.swing.event.HyperlinkEvent.EventType.
	    ACTIVATED)
	    {
		BrowserLauncher.openUrl(e.getURL().toString());
	    }
    }
}
