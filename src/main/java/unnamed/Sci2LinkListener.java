package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * Opens the browser the website for Sci2(tm).
 * 
 * 
 */
public final class Sci2LinkListener implements ActionListener {

    /**
     * Opens the Sci2 site.
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
    
        // Each action opens the fixed Sci2 address. The event is not read.
        BrowserLauncher.openUrl("https://sci2.cns.iu.edu/user/index.php");
    
    }

}
