/*
 * Sets the graph view's optionFlag to true; it is the counterpart of SetOptionFlagOffAction and
 * requests no repaint.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetOptionFlagOnAction implements ActionListener {
  private ClusterFrame panel;

  SetOptionFlagOnAction(ClusterFrame f) {
    panel = f;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    panel.graphPanel.optionFlag = true;
  }
}
