package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RepaintAction3 implements ActionListener {
  private MainFrame panel;

  RepaintAction3(MainFrame f) {
    panel = f;
  }

  /**
   * Repaints the graph panel whenever the center-labels menu item fires.
   */
  @Override
  public final void actionPerformed(ActionEvent evt) {
    try {
      panel.clusterLabelsCenterItem.isSelected();
      CiteSpaceApp app = panel.graphPanel;
    } catch (NumberFormatException e) {
    }
    panel.graphPanel.repaint();
  }
}
