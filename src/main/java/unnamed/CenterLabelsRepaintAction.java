package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CenterLabelsRepaintAction implements ActionListener {
  private ClusterFrame panel;

  CenterLabelsRepaintAction(ClusterFrame f) {
    panel = f;
  }

  /**
   * Repaints the graph panel whenever the center-labels menu item fires.
   */
  @Override
  public final void actionPerformed(ActionEvent evt) {
    try {
      panel.clusterLabelsCenterItem.isSelected();
    } catch (NumberFormatException e) {
    }
    panel.graphPanel.repaint();
  }
}
