package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * Launches an external browser to view Network Workbench (NWB) Website.
 * 
 * 
 */
public final class NwbLinkListener implements ActionListener {

    /**
     * 
     * Opens the NWB site.
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent e) {

        // Each action opens the fixed NWB address. The event is not read.
        BrowserLauncher.openUrl("http://nwb.slis.indiana.edu/");

    }

}
