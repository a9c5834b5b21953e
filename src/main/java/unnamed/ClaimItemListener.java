/*
 * Switches the shared analysis to claims: selecting calls reset and then sets claim, retitles the
 * window and logs the mode, deselecting clears claim, and every event then has mainFrame apply the
 * options.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public final class ClaimItemListener implements ItemListener {
	private CiteSpace citeSpace;

	public ClaimItemListener(CiteSpace citeSpace) {
		this.citeSpace = citeSpace;
	}

	@Override
	public void itemStateChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			CiteSpace.analysisType = "CLAIM";
			// reset runs before claim is set, so it cannot undo that flag.
			CiteSpace.analysisOptions.reset();
			CiteSpace.analysisOptions.claim = true;
			citeSpace.setTitle(citeSpace.getTitle().substring(0,
					CiteSpace.baseTitleLength)
					+ " - " + CiteSpace.analysisType);
			citeSpace.mainFrame.logArea
					.append("Directed Graph of Claims\n");
		}
		if (evt.getStateChange() == ItemEvent.DESELECTED) {
			CiteSpace.analysisOptions.claim = false;
		}
		citeSpace.mainFrame.applyNetworkTypes(CiteSpace.analysisOptions);
	}
}
