package unnamed;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ColorChangeListener implements ChangeListener {
  private OverlayLabelColorAction holder;

  ColorChangeListener(OverlayLabelColorAction f) {
    holder = f;
  }

  /**
   * Stores the color in the static overlay label color shared by all GraphView instances, then
   * repaints.
   */
  @Override
  public final void stateChanged(ChangeEvent e) {
    Color newColor = holder.panel.colorChooser.getColor();
    GraphView.overlayLabelColor = newColor;
    holder.panel.graphPanel.repaint();
  }
}
