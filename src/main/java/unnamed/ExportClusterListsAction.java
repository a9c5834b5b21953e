package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExportClusterListsAction implements ActionListener {
  private ClusterFrame panel;

  ExportClusterListsAction(ClusterFrame f) {
    panel = f;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    // Delegates to ClusterFrame.generateListFiles and does nothing else.
    panel.generateListFiles();
  }
}
