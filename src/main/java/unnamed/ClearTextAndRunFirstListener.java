/*
 * Button handler that empties the panel's output pane before calling the panel's exportJigsaw, so
 * each run starts with blank output.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearTextAndRunFirstListener
  implements ActionListener {
  private ConverterPanel panel;

  ClearTextAndRunFirstListener(ConverterPanel panel) {
    this.panel = panel;
  }
  
  @Override
  public final void actionPerformed(ActionEvent e) {
    panel.outputPane.setText("");
    panel.exportJigsaw();
  }
}
