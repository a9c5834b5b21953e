package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class TextButtonListener implements ActionListener {
private TextConvertPanel panel;
TextButtonListener(TextConvertPanel panel) {
this.panel = panel;
}
public final void actionPerformed(final ActionEvent event) {
this.panel.outputArea.setText("");
boolean sentence = false;
// The answer is case-insensitive: S or s means sentences, and any other answer means paragraphs. P
// is the default. Cancel converts nothing.
String answer = JOptionPane.showInputDialog(null, "Split text by paragraph (P) or by sentence (S)?", "P"); //$NON-NLS-1$ //$NON-NLS-2$
if (answer == null)
return;
if (answer.equalsIgnoreCase("S")) { //$NON-NLS-1$
sentence = true;
}
this.panel.convertText(false, sentence);
}
}
