package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * Launches an external browser to view the site of HistCite(tm).
 * 
 */
public final class HistCiteLinkListener implements ActionListener {

    /**
     * 
     * Opens HistCite website.
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
    
        // Every click opens the same fixed address. The event itself is not examined.
        BrowserLauncher.openUrl("http://www.histcite.com/");
    
    }

}
