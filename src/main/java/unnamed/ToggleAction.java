/*
 * Flips the static antialias flag held by ClusterFrame, marks the view as needing a redraw and a
 * new layout, then repaints.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleAction implements ActionListener {
  private ClusterFrame panel;

  ToggleAction(ClusterFrame f) {
    panel = f;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    ClusterFrame.antialias = !ClusterFrame.antialias;
    panel.graphPanel.needsRedraw = true;
    panel.graphPanel.layoutDirty = true;
    panel.graphPanel.repaint();
  }
}
