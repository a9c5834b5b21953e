/*
 * Keeps the co-descriptor flag in the shared analysis options in step with its toggle. Selecting
 * sets coDesc, clears paperMode and retitles the window, while deselecting clears coDesc only and
 * leaves analysisType as it was. Every event then copies both keyword check boxes into mainFrame
 * and has it apply the options.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public final class CoDescItemListener implements ItemListener {
	private CiteSpace citeSpace;

	public CoDescItemListener(CiteSpace citeSpace) {
		this.citeSpace = citeSpace;
	}

	@Override
	public void itemStateChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			CiteSpace.analysisType = "CO-DESC";
			CiteSpace.analysisOptions.coDesc = true;

			// Choosing this type always leaves paper mode off.
			CiteSpace.analysisOptions.paperMode = false;
			citeSpace.setTitle(citeSpace.getTitle().substring(0,
					CiteSpace.baseTitleLength)
					+ " - " + CiteSpace.analysisType);
		}
		if (evt.getStateChange() == ItemEvent.DESELECTED) {
			CiteSpace.analysisOptions.coDesc = false;
		}

		// authorKeywordsOn and keywordsPlusOn follow their check boxes on every event,
		// whether selected or deselected.
		if (citeSpace.mainFrame.authorKeywordsBox.isSelected()) {
			citeSpace.mainFrame.authorKeywordsOn = true;
		} else {
			citeSpace.mainFrame.authorKeywordsOn = false;
		}
		if (citeSpace.mainFrame.keywordsPlusBox.isSelected()) {
			citeSpace.mainFrame.keywordsPlusOn = true;
		} else {
			citeSpace.mainFrame.keywordsPlusOn = false;
		}
		// Runs last, after the keyword flags have been copied.
		citeSpace.mainFrame.applyNetworkTypes(CiteSpace.analysisOptions);

	}

}
