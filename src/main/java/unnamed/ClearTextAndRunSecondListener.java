/*
 * Button handler that empties the panel's output pane before calling the panel's exportCarrot2, so
 * each run starts with blank output.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearTextAndRunSecondListener
  implements ActionListener {
  private ConverterPanel panel;

  ClearTextAndRunSecondListener(ConverterPanel panel) {
    this.panel = panel;
  }
  
  @Override
  public final void actionPerformed(ActionEvent e) {
    panel.outputPane.setText("");
    panel.exportCarrot2();
  }
}
