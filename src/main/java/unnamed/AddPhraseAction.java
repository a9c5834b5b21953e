/*
 * Asks the user for a noun phrase and, when one is entered, builds a ConceptTreeGenerator for the
 * frame's current project and data directory, passing an empty string as the third argument.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class AddPhraseAction implements ActionListener {
  private ClusterFrame panel;

  AddPhraseAction(ClusterFrame f) {
    panel = f;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    final String s =
        JOptionPane.showInputDialog(null, "Enter a Noun Phrase", "paradigm shift");
    final String d = panel.dataSource.project;
    final String outputDir = panel.dataSource.dataDirectory;
    // Cancel gives null and a cleared field gives an empty string; both end with a message and
    // build nothing.
    if (s == null || s.isEmpty()) {
      JOptionPane.showMessageDialog(null, "The phrase is empty. Try again. Seriously.");
    } else {
      new ConceptTreeGenerator(d, outputDir, "", s);
    }
  }
}
