/*
 * Switches the shared analysis to paper mode: selecting calls reset and then sets paperMode,
 * retitles the window and logs how the time interval is chosen, deselecting clears paperMode, and
 * every event applies the options.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public final class PaperItemListener implements ItemListener {
	private CiteSpace citeSpace;

	public PaperItemListener(CiteSpace citeSpace) {
		this.citeSpace = citeSpace;
	}

	@Override
	public void itemStateChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			CiteSpace.analysisType = "PAPER";
			// reset runs first, so it cannot undo the paperMode set after it.
			CiteSpace.analysisOptions.reset();
			CiteSpace.analysisOptions.paperMode = true;
			citeSpace.setTitle(citeSpace.getTitle().substring(0,
					CiteSpace.baseTitleLength)
					+ " - " + CiteSpace.analysisType);
			citeSpace.mainFrame.logArea
					.append("Bibliographic Coupling: CiteSpace will determine the time interval [begin, end] automatically.\n");
		}
		if (evt.getStateChange() == ItemEvent.DESELECTED) {
			CiteSpace.analysisOptions.paperMode = false;
		}
		citeSpace.mainFrame.applyNetworkTypes(CiteSpace.analysisOptions);
	}
}
