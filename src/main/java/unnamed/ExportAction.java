package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every click to the export method of the CiteSpace instance given to the constructor.
 */
public final class ExportAction implements ActionListener {
    public final void actionPerformed(final ActionEvent event) {
        this.citeSpace.export();
    }

    public ExportAction(final CiteSpace space) {
        this.citeSpace = space;
    }

    private CiteSpace citeSpace;
}
