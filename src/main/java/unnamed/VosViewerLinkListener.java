package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * Open the website for VosViewer.
 * 
 */
public final class VosViewerLinkListener implements ActionListener {

    /**
     * Opens the site for VosViewer.
     */
    @Override
    public final void actionPerformed(ActionEvent arg0) {
        // Opens the fixed VosViewer address. arg0 is unused.
        BrowserLauncher.openUrl("http://www.vosviewer.com/Home");
    }

}
