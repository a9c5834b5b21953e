/*
 * Asks whether to split PDF text by paragraph or by sentence, then has the panel select and
 * convert PDF files.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class PdfButtonListener implements ActionListener {
	private TextConvertPanel panel;

	PdfButtonListener(TextConvertPanel panel) {
		this.panel = panel;
	}

	public final void actionPerformed(final ActionEvent event) {
		this.panel.outputArea.setText("");
		final String answer = JOptionPane
				.showInputDialog(
						null,
						"Split text by paragraph (P) or by sentence (S)?",
						"P"); //$NON-NLS-1$ //$NON-NLS-2$
		if (answer == null)
			return;
		// Only S or s selects sentences and any other answer means paragraphs; Cancel returns
		// after the output area was already cleared.
		final boolean selectedMethod = answer.equalsIgnoreCase("S");
		this.panel.selectPdfFiles(selectedMethod);
	}
}
