/*
 * Button handler that passes straight to the graph view's recomputeClusters, with no prompt or
 * check.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClusterAction implements ActionListener {
  private ClusterFrame panel;

  ClusterAction(ClusterFrame f) {
    panel = f;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    panel.graphPanel.recomputeClusters();
  }
}
