/*
 * Button handler that empties the output pane and checks that both input and output directories
 * are set. It then constructs a DuplicateRemoval with those two directories; if either is unset it
 * shows a dialog and stops instead.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class OpenSvoDirectoriesListener
  implements ActionListener {
  private ConverterPanel panel;

  OpenSvoDirectoriesListener(ConverterPanel panel) {
    this.panel = panel;
  }
  
  @Override
  public final void actionPerformed(ActionEvent e) {
    this.panel.outputPane.setText("");
    if (!this.panel.directoryPanel.checkDirectories()) {
      JOptionPane.showMessageDialog(null, "Please set both input and output directories.");
      return;
    }
    new DuplicateRemoval(this.panel.directoryPanel.inputDir, this.panel.directoryPanel.outputDir);
  }
}
