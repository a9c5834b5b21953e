/*
 * Opens one fixed web address through BrowserLauncher each time the action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenDoiLinkAction implements ActionListener {

    public final void actionPerformed(ActionEvent evt) {
        String url = "http://dx.doi.org/10.1002/asi.22968";
        BrowserLauncher.openUrl(url);
    }
}
