package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Launch NCBI user guide.
 * 
 * @see BrowserLauncher#openUrl(String)
 */
final class HelpAction implements ActionListener {

    /**
     * Invoke {@link BrowserLauncher#openUrl(String)}.
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Opens the NCBI E-utilities guideline, which sets the request rate the search follows.
        BrowserLauncher.openUrl("https://www.ncbi.nlm.nih.gov/books/NBK25497/");
    }


}
