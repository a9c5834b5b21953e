package unnamed;

import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;

/**
 * Paths for links and hull outlines: straight lines, quadratic arcs that bow out to one side of
 * the chord, and cubic curves through two given control points.
 */
final class ArcPathBuilder {
  /** How far an arc bows out, as a fraction of its chord. */
  private static final double BOW = 0.2;

  private ArcPathBuilder() {
  }

  /**
   * The control point of the arc from {@code from} to {@code to}: the chord's midpoint moved
   * along its normal (dy, -dx), which on screen points out of a clockwise ring.
   */
  static Point controlPoint(Point to, Point from) {
    double dx = to.x - from.x;
    double dy = to.y - from.y;
    return new Point((int) Math.round((from.x + to.x) / 2.0 + BOW * dy),
        (int) Math.round((from.y + to.y) / 2.0 - BOW * dx));
  }

  /** A straight segment from a to b; the flag only matters for arcs. */
  static Shape linePath(Point a, Point b, boolean otherSide) {
    return new Line2D.Double(a, b);
  }

  /**
   * A quadratic arc from a to b; filled, it is the lens between the chord and the arc. With
   * otherSide it bows the other way.
   */
  static Shape curvePath(Point a, Point b, boolean otherSide) {
    Point c = otherSide ? controlPoint(a, b) : controlPoint(b, a);
    return new QuadCurve2D.Double(a.x, a.y, c.x, c.y, b.x, b.y);
  }

  /** A cubic curve from start to end pulled by the two control points. */
  static GeneralPath buildCurve(Point2D start, Point2D end, Point2D control1, Point2D control2) {
    GeneralPath path = new GeneralPath();
    path.moveTo(start.getX(), start.getY());
    path.curveTo(control1.getX(), control1.getY(), control2.getX(), control2.getY(), end.getX(), end.getY());
    return path;
  }
}
