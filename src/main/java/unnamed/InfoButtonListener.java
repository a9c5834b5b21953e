/*
 * When Info is pressed, shows a fixed sample of the input the text converter accepts in the
 * panel's output area, replacing whatever the area held.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class InfoButtonListener implements ActionListener {
	private TextConvertPanel panel;

	InfoButtonListener(TextConvertPanel panel) {
		this.panel = panel;
	}

	public final void actionPerformed(final ActionEvent event) {
		// The sample has two parts separated by a row of asterisks: an XML part whose content is
		// in headingone, documentdiv and p elements, and a plain text part of two paragraphs split
		// by a line break. Nothing is read from disk.
		this.panel.outputArea.setText(
				"XML\n<headingone>2. Uncertainties of scienti\ufb01c knowledge</headingone>\n<documentdiv>Scienti\ufb01c knowledge is a complex adaptive system of facts, beliefs, hypotheses, speculations, opinions, and a wide variety " +
						"of other types of information about what we know and how much we know. It is adaptive in that existing scienti\ufb01c knowledge " +
						"is subject to re-examination in light of new discoveries, alternative interpretations, and scenarios that are previously thought " +
						"impossible (Linden, 2014; Popper, 1961).</documentdiv>\n" +
						"<p id=\"LinkTarget_1773\">signi\ufb01cantly based on available evidence in scienti\ufb01c literature, ranging from anecdotes and case studies of a small sample " +
						"to the support of large-scale meta-analyses of randomized double blind clinical trials.</p>\n\n" +
						"*  *  *  *  *  *\n\n" +
						"Text\nPotentially highly rewarding research tends to have " +
						"high uncertainties and high risks. Early stages of an emerging \ufb01eld of research tend to involve a high level of uncertainty " +
						"(Shneider, 2009). \n" +
						"The uncertainty level of a scienti\ufb01c \ufb01eld is particularly high when it is experiencing fundamental crises, " +
						"which may trigger a scienti\ufb01c revolution or a paradigm shift (Kuhn, 1970). ");
	}
}
