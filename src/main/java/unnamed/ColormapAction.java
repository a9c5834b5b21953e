/*
 * Lets the user pick one of five named colormaps for the contour layer and rebuilds the contour
 * image with it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ColormapAction implements ActionListener {
  private ClusterFrame panel;

  ColormapAction(ClusterFrame f) {
    panel = f;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    final GraphView app = panel.graphPanel;
    // Does nothing at all when there is no contour layer.
    if (app.contour != null) {
      final Object[] list = new Object[] {"Ocean", "YellowRed", "Gray", "Plasma", "Rainbow"};
      final String s =
          (String)
              JOptionPane.showInputDialog(
                  null,
                  "Choose one from the list",
                  "Choose a New Colormap",
                  JOptionPane.QUESTION_MESSAGE,
                  null,
                  list,
                  list[0]);

      if (s != null) {
        // Names are passed in lower case, so Plasma becomes plasma. Cancelling the list gives null
        // and keeps the current colormap, but the view is still repainted.
        app.contour.setColormapName(s.toLowerCase());
        app.contour.createContourImage();
      }
      app.repaint();
    }
  }
}
