/*
 * Handles the DCA toggle, checking the shared data type when it is selected. Sources in the listed
 * set keep DCA, leave paper mode off and check the reference button. Any other named source is
 * switched to COT instead, with the button unchecked. Deselecting clears dca, and every event has
 * mainFrame apply the options.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public final class DcaItemListener implements ItemListener {
	private CiteSpace citeSpace;

	public DcaItemListener(CiteSpace citeSpace) {
		this.citeSpace = citeSpace;
	}

	@Override
	public void itemStateChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			CiteSpace.analysisType = "DCA";
			CiteSpace.analysisOptions.dca = true;

			// With no data type known, DCA is kept and neither paperMode nor the reference button
			// is touched.
			if (CiteSpace.dataType != null) {
				// The listed sources keep DCA and check the reference button; any other named source
				// falls back to COT with the reference button unchecked.
				if (CiteSpace.dataType.equals("WoS")
						|| CiteSpace.dataType.equals("MAG")
						|| CiteSpace.dataType.equals("Scopus")
						|| CiteSpace.dataType.equals("Lens")
						|| CiteSpace.dataType.equals("CSCD")
						|| CiteSpace.dataType.equals("CSSCI")) {
					CiteSpace.analysisOptions.dca = true;
					CiteSpace.analysisOptions.paperMode = false;
					citeSpace.mainFrame.documentCocitationButton.setSelected(true);
				} else {
					CiteSpace.analysisOptions.dca = false;
					CiteSpace.analysisOptions.cot = true;
					CiteSpace.analysisType = "COT";
					citeSpace.mainFrame.documentCocitationButton.setSelected(false);

				}
			}
			// The title reads analysisType after the check, so a fallback shows COT rather than
			// DCA.
			citeSpace.setTitle(citeSpace.getTitle().substring(0,
					CiteSpace.baseTitleLength)
					+ " - " + CiteSpace.analysisType);
		}
		if (evt.getStateChange() == ItemEvent.DESELECTED) {
			CiteSpace.analysisOptions.dca = false;
		}
		citeSpace.mainFrame.applyNetworkTypes(CiteSpace.analysisOptions);
	}
}
