/*
 * Calls run on the stored layoutRunner directly, so the layout runs on the calling thread and the
 * click returns only when it finishes.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class RunLayoutAction implements ActionListener {
    public final void actionPerformed(final ActionEvent event) {
        this.citeSpace.layoutRunner.run();
    }

    public RunLayoutAction(final CiteSpace space) {
        this.citeSpace = space;
    }

    private CiteSpace citeSpace;
}
