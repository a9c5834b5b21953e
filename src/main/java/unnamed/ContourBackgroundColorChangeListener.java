package unnamed;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ContourBackgroundColorChangeListener implements ChangeListener {
  private ColorChooserAction chooser;

  ContourBackgroundColorChangeListener(ColorChooserAction f) {
    chooser = f;
  }

  @Override
  public final void stateChanged(ChangeEvent e) {
    final Color newColor = chooser.panel.colorChooser.getColor();
    final GraphView app = chooser.panel.graphPanel;
    // Each color change rebuilds the contour image live; without a contour the change is ignored.
    if (app.contour != null) {
      app.contour.setBackgroundColor(newColor);
      app.contour.createContourImage();
      app.repaint();
    }
  }
}
