package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JOptionPane;

public final class CotItemListener implements ItemListener {
	
	private CiteSpace citeSpace;

	public CotItemListener(CiteSpace citeSpace) {
		this.citeSpace = citeSpace;
	}

	@Override
	public void itemStateChanged(ItemEvent evt) {
		// Events from any item other than termButton are ignored.
		if (!evt.getItem().equals(citeSpace.mainFrame.termButton)) {
			return;
		}
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			// COT: verify that mainFrame.nounPhraseButton.isSelected() is true
			if (!citeSpace.mainFrame.nounPhraseButton.isSelected()) {
				// If nounPhrasesOn was already set, the noun-phrase check is skipped; otherwise the
				// user is told and nothing changes.
				if (!citeSpace.mainFrame.nounPhrasesOn) {
					JOptionPane
                            .showMessageDialog(null,
							"Please select Noun Phrases in Text Processing and follow instructions.",
							"Action Required",
							JOptionPane.INFORMATION_MESSAGE);
					return;
				}
			} else {
				// Recording the passed check lets later selections through without noun phrases.
				citeSpace.mainFrame.nounPhrasesOn = true;
			}
			CiteSpace.analysisType = "COT";
			CiteSpace.analysisOptions.cot = true;
			CiteSpace.analysisOptions.paperMode = false;

			if (citeSpace.mainFrame.burstTermsButton.isSelected()) {
				citeSpace.mainFrame.burstTermsButton.setSelected(true);
			}

			// Turns the reference node type off and enables the term source and noun phrase controls.
			citeSpace.mainFrame.documentCocitationButton.setSelected(false);
			citeSpace.mainFrame.titleBox.setEnabled(true);
			citeSpace.mainFrame.abstractBox.setEnabled(true);
			citeSpace.mainFrame.authorKeywordsBox.setEnabled(true);
			citeSpace.mainFrame.keywordsPlusBox.setEnabled(true);
			citeSpace.mainFrame.nounPhraseButton.setEnabled(true);

			citeSpace.setTitle(citeSpace.getTitle().substring(0,
					CiteSpace.baseTitleLength)
					+ " - " + CiteSpace.analysisType);
		} else {
			// Any state other than SELECTED clears both cot and nounPhrasesOn, so the check applies
			// again next time.
			CiteSpace.analysisOptions.cot = false;
			citeSpace.mainFrame.nounPhrasesOn = false;
		}

		citeSpace.mainFrame.applyNetworkTypes(CiteSpace.analysisOptions);

	}
}
