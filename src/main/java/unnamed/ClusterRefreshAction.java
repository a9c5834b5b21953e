/*
 * Asks the stored CiteSpace instance to refresh its clusters on each click, passing false as the
 * only argument.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ClusterRefreshAction implements ActionListener {
    public final void actionPerformed(final ActionEvent event) {
        this.citeSpace.refreshClusters(false);
    }

    public ClusterRefreshAction(final CiteSpace space) {
        this.citeSpace = space;
    }

    private CiteSpace citeSpace;
}
