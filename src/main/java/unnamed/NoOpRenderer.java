/*
 * Implements the SwingX Painter interface with a paint method that draws nothing.
 */
package unnamed;

import java.awt.Graphics2D;

/**
 * <p>A renderer that draws nothing.</p>
 */
public final class NoOpRenderer implements org.jdesktop.swingx.painter.Painter {
  NoOpRenderer() {}

  @Override
  public final void paint(Graphics2D g, Object obj, int x, int y) {}
}
