/*
 * Keeps the shared subjectCategories flag in step with its toggle: selecting sets it, clears
 * paperMode and retitles the window, deselecting clears it alone, and every event ends with
 * mainFrame applying the options.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public final class SubjectCategoriesItemListener implements ItemListener {
	private CiteSpace citeSpace;

	public SubjectCategoriesItemListener(CiteSpace citeSpace) {
		this.citeSpace = citeSpace;
	}

	@Override
	public void itemStateChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			CiteSpace.analysisType = "Subject Categories";
			CiteSpace.analysisOptions.subjectCategories = true;

			CiteSpace.analysisOptions.paperMode = false;
			citeSpace.setTitle(citeSpace.getTitle().substring(0,
					CiteSpace.baseTitleLength)
					+ " - " + CiteSpace.analysisType);
		}
		if (evt.getStateChange() == ItemEvent.DESELECTED) {
			CiteSpace.analysisOptions.subjectCategories = false;
		}
		citeSpace.mainFrame.applyNetworkTypes(CiteSpace.analysisOptions);
	}
}
