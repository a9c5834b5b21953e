/*
 * Keeps the shared jca flag in step with its toggle: selecting sets it, clears paperMode and
 * retitles the window, deselecting clears it, and every event ends with the options being applied.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public final class JcaItemListener implements ItemListener {
	private CiteSpace citeSpace;

	public JcaItemListener(CiteSpace citeSpace) {
		this.citeSpace = citeSpace;
	}

	@Override
	public void itemStateChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			CiteSpace.analysisType = "JCA";
			CiteSpace.analysisOptions.jca = true;

			CiteSpace.analysisOptions.paperMode = false;
			citeSpace.setTitle(citeSpace.getTitle().substring(0,
					CiteSpace.baseTitleLength)
					+ " - " + CiteSpace.analysisType);
		}
		if (evt.getStateChange() == ItemEvent.DESELECTED) {
			CiteSpace.analysisOptions.jca = false;
		}
		citeSpace.mainFrame.applyNetworkTypes(CiteSpace.analysisOptions);
	}
}
