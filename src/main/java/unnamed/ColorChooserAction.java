/*
 * Opens a new color chooser in its own window. Its changes go to
 * ContourBackgroundColorChangeListener, which reaches the frame through the panel field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JFrame;

final class ColorChooserAction implements ActionListener {
  /**
   * Package-visible so the listener built from this action can reach the frame and its current
   * colorChooser.
   */
  final ClusterFrame panel;

  ColorChooserAction(ClusterFrame f) {
    panel = f;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    try {
      // Each press replaces panel.colorChooser; ContourBackgroundColorChangeListener reads the color from that
      // field.
      panel.colorChooser = new JColorChooser();
      panel.colorChooser.getSelectionModel().addChangeListener(new ContourBackgroundColorChangeListener(this));

      final JFrame frame = new JFrame("CiteSpace: Set the Contour Background Color");

      frame.getContentPane().add(panel.colorChooser);
      frame.pack();
      // DISPOSE_ON_CLOSE frees only this chooser window and leaves the main frame open.
      frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      frame.setVisible(true);
    } catch (NumberFormatException e) {
      return;
    }
  }
}
