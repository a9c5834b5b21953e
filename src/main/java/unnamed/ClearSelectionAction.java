/*
 * Marks every node in the frame's graph view as unselected, then repaints the view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearSelectionAction implements ActionListener {
  private ClusterFrame panel;

  ClearSelectionAction(ClusterFrame f) {
    panel = f;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    final GraphView app = panel.graphPanel;
    GraphNode v;
    final int totalCount = app.nodes.size();
    // totalCount is read once; the loop only changes flags, so the list size stays the same while
    // it runs.
    for (int i = 0; i < totalCount; i++) {
      v = (GraphNode) app.nodes.get(i);
      v.selected = false;
      app.nodes.set(i, v);
    }
    app.repaint();
  }
}
