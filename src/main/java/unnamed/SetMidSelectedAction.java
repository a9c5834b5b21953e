/*
 * Copies the frame's mid radio selection into the graph view's midSelected flag, then repaints so
 * the change shows.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetMidSelectedAction implements ActionListener {
  private ClusterFrame panel;

  SetMidSelectedAction(ClusterFrame f) {
    panel = f;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    try {
      panel.graphPanel.midSelected = panel.midRadio.isSelected() ? true : false;
    } catch (NumberFormatException e) {
    }
    panel.graphPanel.repaint();
  }
}
