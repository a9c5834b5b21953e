/*
 * Keeps the shared analysis options in step with the ACA toggle: selecting sets aca, clears
 * paperMode and retitles the window, deselecting clears aca only, and every event then has
 * mainFrame apply the options.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public final class AcaItemListener implements ItemListener {
	private CiteSpace citeSpace;

	public AcaItemListener(CiteSpace citeSpace) {
		this.citeSpace = citeSpace;
	}

	@Override
	public void itemStateChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			CiteSpace.analysisType = "ACA";
			CiteSpace.analysisOptions.aca = true;
			CiteSpace.analysisOptions.paperMode = false;
			// Keeps the first baseTitleLength characters and appends the type; a shorter title
			// would throw.
			citeSpace.setTitle(citeSpace.getTitle().substring(0,
					CiteSpace.baseTitleLength)
					+ " - " + CiteSpace.analysisType);
		}
		if (evt.getStateChange() == ItemEvent.DESELECTED) {
			CiteSpace.analysisOptions.aca = false;
		}
		citeSpace.mainFrame.applyNetworkTypes(CiteSpace.analysisOptions);
	}
}
