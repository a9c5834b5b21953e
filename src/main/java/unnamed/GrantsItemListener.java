package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public final class GrantsItemListener implements ItemListener {
	private CiteSpace citeSpace;

	public GrantsItemListener(CiteSpace citeSpace) {
		this.citeSpace = citeSpace;
	}

	@Override
	public void itemStateChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			CiteSpace.analysisType = "Grants";
			// On select, other analysis flags are kept; only grants is set and paperMode is
			// cleared.
			CiteSpace.analysisOptions.grants = true;
			CiteSpace.analysisOptions.paperMode = false;
			citeSpace.setTitle(citeSpace.getTitle().substring(0,
					CiteSpace.baseTitleLength)
					+ " - " + CiteSpace.analysisType);
		}
		if (evt.getStateChange() == ItemEvent.DESELECTED) {
			CiteSpace.analysisOptions.grants = false;
		}
		// Deselecting clears grants, but analysisType and the title keep their last value.
		citeSpace.mainFrame.applyNetworkTypes(CiteSpace.analysisOptions);
	}
}
