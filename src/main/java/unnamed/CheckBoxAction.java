package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CheckBoxAction implements ActionListener {
  private ClusterFrame panel;

  CheckBoxAction(ClusterFrame f) {
    panel = f;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    // Mirrors the min-overlap item into clusterLabelsBox and the canvas's showClusterLabels; unchecking also
    // calls resetLabels(0).
    boolean state = false;
    if (panel.clusterLabelsMinOverlapItem.isSelected()) {
      state = true;
    } else {
      panel.graphPanel.resetLabels(0);
    }

    panel.clusterLabelsBox.setSelected(state);
    panel.graphPanel.showClusterLabels = state;
    panel.graphPanel.repaint();
  }
}
