/*
 * Calls showMain(true) on the CiteSpace instance given to the constructor each time the action
 * fires.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ShowMainAction implements ActionListener {
    public final void actionPerformed(final ActionEvent event) {
        this.citeSpace.showMain(true);
    }

    public ShowMainAction(final CiteSpace space) {
        this.citeSpace = space;
    }

    private CiteSpace citeSpace;
}
