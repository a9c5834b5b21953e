/*
 * Passes the action straight to the graph view's runTask method and uses nothing from the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RunAction implements ActionListener {
  private ClusterFrame panel;

  RunAction(ClusterFrame f) {
    panel = f;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    panel.graphPanel.runTask();
  }
}
