package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.geom.AffineTransform;

/**
 * Class to handle scrolling events on the vertical scroll bar
 *
 */
final class VerticalScrollListener implements AdjustmentListener {
  /** The ZoomablePanel instance */
  private ZoomablePanel panel;

  /**
   * Constructor
   *
   * @param zoomPanel
   *          instance of the ZoomablePanel
   */
  VerticalScrollListener(ZoomablePanel zoomPanel) {
    this.panel = zoomPanel;
  }

  /**
   * Handles the scroll event. Updates the y-translation transform variable. Repaints the ZoomablePanel instance
   *
   * @param e
   *          Adjustment event object
   */
  @Override
  public final void adjustmentValueChanged(AdjustmentEvent e) {
    // The scroll value is used directly as the y offset in pixels. It replaces the previous
    // translate, including the starting one.
    int yVal = e.getValue();
    this.panel.translateY = AffineTransform.getTranslateInstance(0, yVal);
    this.panel.repaint();
  }
}
