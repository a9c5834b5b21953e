package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * Launches an external browser to view the site AlluvialGenerator.
 * 
 */
public final class AlluvialGeneratorLinkListener implements ActionListener {

    /**
     * 
     * Opens the site AlluvialGenerator.
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
    
        // Every action opens the one fixed AlluvialGenerator address. The event is not read.
        BrowserLauncher.openUrl("http://www.mapequation.org/apps/AlluvialGenerator.html");
    
    }

}
