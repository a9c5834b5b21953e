package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * Opens the browser the website for CiteSpace resources.
 * 
 * 
 */
public final class CiteSpaceResourcesLinkListener implements ActionListener {

    /**
     * 
     * Opens CiteSpace resources page.
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
    
        // Opens the resources page on every action. Nothing from the event is used.
        BrowserLauncher.openUrl("http://resources.example/resources/");
    
    }

}
