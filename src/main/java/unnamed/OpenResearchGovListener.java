/*
 * Opens the research.gov site in the external browser through BrowserLauncher whenever its button
 * is pressed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenResearchGovListener implements ActionListener {

    @Override
    public final void actionPerformed(ActionEvent event) {
        BrowserLauncher.openUrl("https://www.research.gov/research-web/");
    }
}
