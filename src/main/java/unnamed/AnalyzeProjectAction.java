/*
 * Merges the current project's files through CsvMerger, reading from the directory stored in the
 * current project's settings.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class AnalyzeProjectAction implements ActionListener {
    public final void actionPerformed(final ActionEvent event) {
        CsvMerger merger;
        // writeMerged runs only when loadFiles returns true; on false the click does nothing more.
        if ((merger = new CsvMerger(this.citeSpace.mainFrame.networkPanel.currentProject.settings.getDirectory())).loadFiles()) {
            merger.writeMerged();
        }

    }

    public AnalyzeProjectAction(final CiteSpace space) {
        this.citeSpace = space;
    }

    private CiteSpace citeSpace;
}
