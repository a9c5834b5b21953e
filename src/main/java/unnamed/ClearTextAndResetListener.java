/*
 * Button handler that empties the panel's output pane and then calls the static
 * ConverterPanel.launchWosDownload.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearTextAndResetListener
  implements ActionListener {
  private ConverterPanel panel;

  ClearTextAndResetListener(ConverterPanel panel) {
    this.panel = panel;
  }
  
  @Override
  public final void actionPerformed(ActionEvent e) {
    this.panel.outputPane.setText("");
    ConverterPanel.launchWosDownload();
  }
}
