/*
 * Applies each chooser change to the graph view as its custom color and turns useCustomColor on,
 * then repaints. The chooser is read through the MenuAction's frame field.
 */
package unnamed;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ColorHolderListener implements ChangeListener {
  private MenuAction holder;

  ColorHolderListener(MenuAction f) {
    holder = f;
  }

  @Override
  public final void stateChanged(ChangeEvent e) {
    Color newColor = holder.panel.colorChooser.getColor();
    holder.panel.graphPanel.useCustomColor = true;
    holder.panel.graphPanel.customColor = newColor;
    holder.panel.graphPanel.repaint();
  }
}
