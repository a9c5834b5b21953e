/*
 * Forwards every click to refreshGraph on the CiteSpace instance given to the constructor.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class RefreshGraphAction implements ActionListener {
    public final void actionPerformed(final ActionEvent event) {
        this.citeSpace.refreshGraph();
    }

    public RefreshGraphAction(final CiteSpace space) {
        this.citeSpace = space;
    }

    private CiteSpace citeSpace;
}
