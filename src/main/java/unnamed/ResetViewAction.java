/*
 * Each click calls the static CiteSpace.resetView, which acts at class level rather than through
 * the stored instance.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ResetViewAction implements ActionListener {
    public final void actionPerformed(final ActionEvent event) {
        CiteSpace.resetView();
    }

    public ResetViewAction(final CiteSpace space) {
        this.citeSpace = space;
    }

    private CiteSpace citeSpace;
}
