package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * Opens the browser the website for CitNet Explorer.
 * 
 */
public final class CitNetExplorerLinkListener implements ActionListener {

    /**
     * Opens the CitNetExplorer site.
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent arg0) {
        // Each action opens the fixed CitNetExplorer address. arg0 is not read.
        BrowserLauncher.openUrl("http://www.citnetexplorer.nl/");
    }

}
