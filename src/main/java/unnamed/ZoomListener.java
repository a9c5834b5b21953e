package unnamed;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.geom.AffineTransform;

/**
 * Class to handle zoom events on the scroll bar
 *
 */
final class ZoomListener implements AdjustmentListener {
  /** The ZoomablePanel instance */
  private ZoomablePanel panel;

  /**
   * Constructor
   *
   * @param zoomPanel
   *          Instance of the ZoomablePanel
   */
  ZoomListener(ZoomablePanel zoomPanel) {
    this.panel = zoomPanel;
  }

  /**
   * Handles the scroll event. Updates the scale transform variable. Repaints the ZoomablePanel instance
   *
   * @param e
   *          Adjustment event object
   */
  @Override
  public final void adjustmentValueChanged(AdjustmentEvent e) {
    // The scroll value is taken as a percent, so 150 gives a scale of 1.5. The scale transform is
    // replaced, not combined with the old one.
    this.panel.zoomPercent = e.getValue();
    this.panel.scaleTransform = AffineTransform.getScaleInstance(this.panel.zoomPercent / 100,
        this.panel.zoomPercent / 100);
    this.panel.repaint();
  }
}
