/*
 * Plain holder pairing a label with two points and two indexes.
 */
package unnamed;

import java.awt.geom.Point2D;

public final class LabelInfo
{
    public Point2D.Double startPoint;
    public Point2D.Double endPoint;
    public String label;
    public int fromIndex;
    public int toIndex;
}
