/*
 * Holds a point's origin, anchor, index and selection flag; anchor starts as the same Point object
 * as origin.
 */
package unnamed;

import java.awt.Point;

public final class PointState
{
  private Point origin = new Point(0, 0);
  private Point anchor = this.origin;
  private int index;
  public boolean selected = false;

  public PointState()
  {
    this.index = 0;
  }
}
