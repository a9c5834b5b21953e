/*
 * Empties the cluster node collection, turns clustering off and disables the four controls tied to
 * it.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ClearTermsAction implements ActionListener {
    public final void actionPerformed(final ActionEvent event) {
        this.citeSpace.clusterNodes.clear();
        this.citeSpace.clusterEnabled = false;
        // Each control reads the flag just set to false, so all four follow clusterEnabled and
        // stay disabled until it is set again.
        this.citeSpace.citedArcColorButton.setEnabled(this.citeSpace.clusterEnabled);
        this.citeSpace.citingLabelField.setEnabled(this.citeSpace.clusterEnabled);
        this.citeSpace.journalFontSpinner.setEnabled(this.citeSpace.clusterEnabled);
        this.citeSpace.clusterLabelButton.setEnabled(this.citeSpace.clusterEnabled);
    }

    public ClearTermsAction(final CiteSpace space) {
        this.citeSpace = space;
    }

    private CiteSpace citeSpace;
}
