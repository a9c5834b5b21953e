/*
 * Opens the NSF award search page in the external browser whenever its button is pressed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenNsfListener implements ActionListener {

    @Override
    public final void actionPerformed(ActionEvent event) {
        BrowserLauncher.openUrl("http://www.nsf.gov/awardsearch");
    }
}
