/*
 * Keeps the shared coa flag in step with its toggle: selecting sets it, clears paperMode and
 * retitles, deselecting clears it, and every event applies the options.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public final class CoaItemListener implements ItemListener {
	private CiteSpace citeSpace;

	public CoaItemListener(CiteSpace citeSpace) {
		this.citeSpace = citeSpace;
	}

	@Override
	public void itemStateChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			CiteSpace.analysisType = "COA";
			CiteSpace.analysisOptions.coa = true;
			CiteSpace.analysisOptions.paperMode = false;
			// A base title "Viewer" of length 6 with title "Viewer - DCA" becomes "Viewer - COA".
			citeSpace.setTitle(citeSpace.getTitle().substring(0,
					CiteSpace.baseTitleLength)
					+ " - " + CiteSpace.analysisType);
		}
		if (evt.getStateChange() == ItemEvent.DESELECTED) {
			CiteSpace.analysisOptions.coa = false;
		}
		citeSpace.mainFrame.applyNetworkTypes(CiteSpace.analysisOptions);
	}
}
