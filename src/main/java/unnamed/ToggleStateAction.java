/*
 * Sets the graph view's scaleMode to 0 when the low radio is selected and to 1 otherwise, then
 * repaints.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleStateAction implements ActionListener {
  private ClusterFrame panel;

  ToggleStateAction(ClusterFrame f) {
    panel = f;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    try {
      panel.graphPanel.scaleMode = panel.lowRadio.isSelected() ? 0 : 1;
    } catch (NumberFormatException e) {
    }
    panel.graphPanel.repaint();
  }
}
