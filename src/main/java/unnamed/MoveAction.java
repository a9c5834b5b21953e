/*
 * Passes two integers from prompts, horizontal first and then vertical, to the contour layer's
 * setLocation and repaints.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class MoveAction implements ActionListener {
  private ClusterFrame panel;

  MoveAction(ClusterFrame f) {
    panel = f;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    final GraphView app = panel.graphPanel;
    if (app.contour != null) {
      try {
        String strX = JOptionPane.showInputDialog(null, "Move left (-500) or right (+50):", "-100");
        String strY =
            JOptionPane.showInputDialog(null, "Enter up (-1000) or down (+100):", "-100");
        // Cancelling either prompt gives null, and null or non-numeric text makes parseInt throw;
        // the catch then leaves the contour unchanged.
        int dx = Integer.parseInt(strX);
        int dy = Integer.parseInt(strY);
        app.contour.setLocation(dx, dy);
        app.repaint();
      } catch (NumberFormatException e) {
        return;
      }
    }
  }
}
