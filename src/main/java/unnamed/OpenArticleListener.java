/*
 * Passes a fixed article address to BrowserLauncher.openUrl.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class OpenArticleListener implements ActionListener
{
    @Override
    public final void actionPerformed(ActionEvent e) {
        BrowserLauncher.openUrl("https://www.frontiersin.org/articles/10.3389/frma.2020.607286/full");
    }
}
