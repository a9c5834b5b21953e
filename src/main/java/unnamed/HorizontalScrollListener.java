package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.geom.AffineTransform;

/**
 * Class to handle scrolling events on the horizontal scroll bar
 * 
 */
final class HorizontalScrollListener implements AdjustmentListener {
  /** The ZoomablePanel instance */
  private ZoomablePanel panel;

  /**
   * Constructor
   * 
   * @param zoomPanel
   *          instance of the ZoomablePanel
   */
  HorizontalScrollListener(ZoomablePanel zoomPanel) {
    this.panel = zoomPanel;
  }

  /**
   * Handles the scroll event. Updates the x-translation transform variable. Repaints the ZoomablePanel instance
   * 
   * @param e
   *          Adjustment event object
   */
  @Override
  public final void adjustmentValueChanged(AdjustmentEvent e) {
    // The scroll value is used directly as the x offset in pixels. It replaces the previous
    // translate, including the starting one.
    int xVal = e.getValue();
    this.panel.translateX = AffineTransform.getTranslateInstance(xVal, 0);
    this.panel.repaint();
  }
}
