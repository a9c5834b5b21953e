package unnamed;

import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * Buffers a hull ring: each vertex moves out along its corner normal by the given size, kept in
 * [1, 30], then one round of corner cutting rounds the ring. Rings run as CurveBuilder's do.
 */
final class ColorInterpolator {

  ArrayList interpolate(ArrayList ring, float size) {
    if (ring == null || ring.size() < 3) {
      return ring;
    }
    double d = Math.max(1, Math.min(30, size));
    int n = ring.size();
    Point2D.Double[] out = new Point2D.Double[n];
    for (int i = 0; i < n; i++) {
      Point2D.Double prev = (Point2D.Double) ring.get((i + n - 1) % n);
      Point2D.Double p = (Point2D.Double) ring.get(i);
      Point2D.Double next = (Point2D.Double) ring.get((i + 1) % n);
      double[] a = normal(prev, p);
      double[] b = normal(p, next);
      double nx = a[0] + b[0], ny = a[1] + b[1];
      double len = Math.hypot(nx, ny);
      out[i] = len == 0 ? new Point2D.Double(p.x, p.y) : new Point2D.Double(p.x + d * nx / len, p.y + d * ny / len);
    }
    ArrayList result = new ArrayList();
    for (int i = 0; i < n; i++) {
      Point2D.Double p = out[i];
      Point2D.Double q = out[(i + 1) % n];
      result.add(new Point2D.Double(0.75 * p.x + 0.25 * q.x, 0.75 * p.y + 0.25 * q.y));
      result.add(new Point2D.Double(0.25 * p.x + 0.75 * q.x, 0.25 * p.y + 0.75 * q.y));
    }
    return result;
  }

  /** The outward unit normal (dy, -dx) of the edge from p to q. */
  private static double[] normal(Point2D.Double p, Point2D.Double q) {
    double dx = q.x - p.x, dy = q.y - p.y;
    double len = Math.hypot(dx, dy);
    return len == 0 ? new double[2] : new double[] {dy / len, -dx / len};
  }
}
