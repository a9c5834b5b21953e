package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * The web link of a WoS download program.
 * 
 */
public final class WosDownloadLinkListener implements ActionListener {

    /**
     * Opens the WoS download program's web site.
     */
    @Override
    public final void actionPerformed(ActionEvent arg0) {
        // Each action opens the same fixed address, regardless of the event.
        BrowserLauncher.openUrl("http://wos-tools.example/WosDownload/index.html");
    }

}
