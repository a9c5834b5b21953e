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

			CiteSpace.analysisOptions.paperMode = false;
			citeSpace.setTitle(citeSpace.getTitle().substring(0,
					CiteSpace.baseTitleLength)
					+ " - " + CiteSpace.analysisType);
		}
		if (evt.getStateChange() == ItemEvent.DESELECTED) {
			CiteSpace.analysisOptions.coDesc = false;
		}

		// labelMenu and filterListMenu follow heightField and fontSizeField on every event,
		// whether selected or deselected.
		if (citeSpace.mainFrame.heightField.isSelected()) {
			citeSpace.mainFrame.labelMenu = true;
		} else {
			citeSpace.mainFrame.labelMenu = false;
		}
		if (citeSpace.mainFrame.fontSizeField.isSelected()) {
			citeSpace.mainFrame.filterListMenu = true;
		} else {
			citeSpace.mainFrame.filterListMenu = false;
		}
		// The layout refresh runs last, after both menu flags are updated.
		citeSpace.mainFrame.setLayoutOptions(CiteSpace.analysisOptions);

	}

}
