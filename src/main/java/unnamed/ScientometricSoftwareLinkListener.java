package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * Launches an external browser to view a page of scientometric software.
 * 
 * 
 */
public final class ScientometricSoftwareLinkListener implements ActionListener {

    /**
     * 
     * Opens the software page.
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent e) {

        // The event carries no choice here, and each action opens the one fixed software page.
        BrowserLauncher.openUrl("http://scholar-tools.example/software.htm");

    }

}
