/*
 * Rotates the contour layer by a typed value, 90 by default, then repaints; without a contour it
 * does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class RotateAction implements ActionListener {
  private ClusterFrame panel;

  RotateAction(ClusterFrame f) {
    panel = f;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    final GraphView app = panel.graphPanel;
    if (app.contour != null) {
      final String str =
          JOptionPane.showInputDialog(
              "Enter the IDs of clusters to show (Use blank to show all):", "90");
      int rotate = 90;
      try {
        // Cancel gives null and parseInt(null) also throws, so both a cancel and bad text fall
        // back to 90.
        rotate = Integer.parseInt(str);
      } catch (NumberFormatException e) {
        // keeps the default of 90
      }
      app.contour.rotate(rotate);
      app.repaint();
    }
  }
}
