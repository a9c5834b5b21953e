/*
 * Passes the action straight to the graph view's reset method, with no prompt or check.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetAction implements ActionListener {
  private ClusterFrame panel;

  ResetAction(ClusterFrame f) {
    panel = f;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    panel.graphPanel.reset();
  }
}
