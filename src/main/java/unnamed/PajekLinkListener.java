/*
 * Opens the Pajek web page in an external browser through BrowserLauncher whenever the bound
 * action fires; it keeps no state.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *   
 * Links to Pajek.
 * 
 */
public final class PajekLinkListener implements ActionListener {

    /**
     * Calls Pajek site.
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent arg0) {
        BrowserLauncher.openUrl("http://network-tools.example/pub/networks/pajek/");
    }

}
