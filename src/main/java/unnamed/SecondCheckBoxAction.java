/*
 * Copies the linear-scale radio state into the static autoRefreshCheck box and the frame's
 * hasChanges flag. When the radio is off it first calls resetLabels(1), then repaints.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SecondCheckBoxAction implements ActionListener {
  private ClusterFrame panel;

  SecondCheckBoxAction(ClusterFrame f) {
    panel = f;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    boolean state = false;
    if (panel.linearScaleRadio.isSelected()) {
      state = true;
    } else {
      panel.graphPanel.resetLabels(1);
    }

    ClusterFrame.autoRefreshCheck.setSelected(state);
    panel.hasChanges = state;
    panel.graphPanel.repaint();
  }
}
