/*
 * Clears the graph view's labelFlag; it requests no repaint, so the change appears on the next
 * paint.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearFlagAction implements ActionListener {
  private ClusterFrame panel;

  ClearFlagAction(ClusterFrame mainFrame) {
    panel = mainFrame;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    panel.graphPanel.labelFlag = false;
  }
}
