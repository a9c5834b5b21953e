/*
 * Switches the shared analysis to sources: selecting calls reset and then sets sources and
 * retitles the window, deselecting clears sources, and every event has mainFrame apply the
 * options.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public final class SourcesItemListener implements ItemListener {
	private CiteSpace citeSpace;

	public SourcesItemListener(CiteSpace citeSpace) {
		this.citeSpace = citeSpace;
	}

	@Override
	public void itemStateChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			CiteSpace.analysisType = "Sources";
			CiteSpace.analysisOptions.reset();
			CiteSpace.analysisOptions.sources = true;
			citeSpace.setTitle(citeSpace.getTitle().substring(0,
					CiteSpace.baseTitleLength)
					+ " - " + CiteSpace.analysisType);
		}
		if (evt.getStateChange() == ItemEvent.DESELECTED) {
			CiteSpace.analysisOptions.sources = false;
		}
		citeSpace.mainFrame.applyNetworkTypes(CiteSpace.analysisOptions);
	}
}
