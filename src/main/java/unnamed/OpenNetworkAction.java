/*
 * Opens an AboutFrame built from CiteSpace's static version name, build date and data directory.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class OpenNetworkAction implements ActionListener {
    public final void actionPerformed(final ActionEvent event) {
        new AboutFrame(CiteSpace.versionName, CiteSpace.builtDate, CiteSpace.dataDirectory, false, null, null, null);
    }
}
