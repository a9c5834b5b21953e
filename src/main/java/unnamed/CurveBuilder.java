package unnamed;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The convex hull of a set of points (monotone chain). The ring it returns has a positive
 * shoelace sum, so on screen (y down) it runs clockwise.
 */
final class CurveBuilder {
  private Point2D.Double[] points = new Point2D.Double[0];

  void setPoints(ArrayList list) {
    points = (Point2D.Double[]) list.toArray(new Point2D.Double[0]);
  }

  Point2D.Double[] build() {
    Point2D.Double[] p = points.clone();
    Arrays.sort(p, (a, b) -> a.x != b.x ? Double.compare(a.x, b.x) : Double.compare(a.y, b.y));
    int n = p.length;
    if (n < 3) {
      return p;
    }
    Point2D.Double[] hull = new Point2D.Double[2 * n];
    int k = 0;
    for (int i = 0; i < n; i++) {
      while (k >= 2 && cross(hull[k - 2], hull[k - 1], p[i]) <= 0) {
        k--;
      }
      hull[k++] = p[i];
    }
    for (int i = n - 2, lower = k + 1; i >= 0; i--) {
      while (k >= lower && cross(hull[k - 2], hull[k - 1], p[i]) <= 0) {
        k--;
      }
      hull[k++] = p[i];
    }
    return Arrays.copyOf(hull, k - 1);
  }

  /** Positive when o, a, b turn counter-clockwise in (x, y-up) terms. */
  static double cross(Point2D o, Point2D a, Point2D b) {
    return (a.getX() - o.getX()) * (b.getY() - o.getY()) - (a.getY() - o.getY()) * (b.getX() - o.getX());
  }
}
