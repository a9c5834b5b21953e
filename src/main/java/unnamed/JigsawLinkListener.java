package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * Opens the browser the website for Jigsaw.
 * 
 * 
 */
public final class JigsawLinkListener implements ActionListener {

    /**
     * 
     * Opens the website for Jigsaw.
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
    
        // Opens the fixed Jigsaw address on each action. The event is not examined.
        BrowserLauncher.openUrl("http://www.cc.gatech.edu/gvu/ii/jigsaw/");
    }

}
