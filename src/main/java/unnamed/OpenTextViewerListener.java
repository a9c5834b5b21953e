/*
 * Button handler that empties the output pane and constructs a WosPreprocessor, handing it that
 * same pane.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenTextViewerListener
  implements ActionListener {
  private ConverterPanel panel;

  OpenTextViewerListener(ConverterPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    this.panel.outputPane.setText("");
    new WosPreprocessor(this.panel.outputPane);
  }
}
