package unnamed;

import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

/**
 * A concave hull by k nearest neighbours: from the lowest point, walk to the neighbour (among the
 * k nearest) with the sharpest right-hand turn whose edge crosses no edge already walked; if the
 * walk fails or leaves a point outside, retry with k + 1, ending with the convex hull. The ring
 * runs the same way as CurveBuilder's.
 */
final class ConcaveHullBuilder {

  ArrayList compute(ArrayList points, Integer initScale) {
    ArrayList<Point2D.Double> set = new ArrayList<Point2D.Double>(new LinkedHashSet<Point2D.Double>(points));
    int n = set.size();
    if (n < 4) {
      return set;
    }
    for (int k = Math.max(3, initScale.intValue()); k < n - 1; k++) {
      ArrayList<Point2D.Double> hull = walk(set, k);
      if (hull != null && containsAll(hull, set)) {
        return hull;
      }
    }
    CurveBuilder convex = new CurveBuilder();
    convex.setPoints(set);
    return new ArrayList<Point2D.Double>(Arrays.asList(convex.build()));
  }

  private static ArrayList<Point2D.Double> walk(ArrayList<Point2D.Double> set, int k) {
    ArrayList<Point2D.Double> rest = new ArrayList<Point2D.Double>(set);
    Point2D.Double first = rest.get(0);
    for (Point2D.Double p : rest) {
      if (p.y < first.y || (p.y == first.y && p.x < first.x)) {
        first = p;
      }
    }
    ArrayList<Point2D.Double> hull = new ArrayList<Point2D.Double>();
    hull.add(first);
    rest.remove(first);
    Point2D.Double current = first;
    double backX = -1, backY = 0;
    for (int step = 2; current != first || step == 2; step++) {
      if (step == 5) {
        rest.add(first);
      }
      if (rest.isEmpty()) {
        return null;
      }
      final Point2D.Double c = current;
      rest.sort((a, b) -> Double.compare(a.distanceSq(c), b.distanceSq(c)));
      ArrayList<Point2D.Double> near = new ArrayList<Point2D.Double>(rest.subList(0, Math.min(k, rest.size())));
      // counter-clockwise sweep from the way back: the first point met is the sharpest right turn
      final double bx = backX, by = backY;
      near.sort((a, b) -> Double.compare(sweep(bx, by, a.x - c.x, a.y - c.y), sweep(bx, by, b.x - c.x, b.y - c.y)));
      Point2D.Double next = null;
      for (Point2D.Double cand : near) {
        if (!crosses(hull, c, cand, cand == first)) {
          next = cand;
          break;
        }
      }
      if (next == null) {
        return null;
      }
      backX = c.x - next.x;
      backY = c.y - next.y;
      rest.remove(next);
      if (next != first) {
        hull.add(next);
      }
      current = next;
    }
    return hull;
  }

  /** The counter-clockwise angle from (bx, by) to (x, y), in (0, 2 pi]. */
  private static double sweep(double bx, double by, double x, double y) {
    double a = Math.atan2(y, x) - Math.atan2(by, bx);
    while (a <= 0) {
      a += 2 * Math.PI;
    }
    while (a > 2 * Math.PI) {
      a -= 2 * Math.PI;
    }
    return a;
  }

  /** Whether the edge from a to b crosses an edge of the walk other than those that touch it. */
  private static boolean crosses(ArrayList<Point2D.Double> hull, Point2D a, Point2D b, boolean closing) {
    for (int i = closing ? 1 : 0; i < hull.size() - 2; i++) {
      Point2D p = hull.get(i), q = hull.get(i + 1);
      if (CurveBuilder.cross(a, b, p) * CurveBuilder.cross(a, b, q) < 0
          && CurveBuilder.cross(p, q, a) * CurveBuilder.cross(p, q, b) < 0) {
        return true;
      }
    }
    return false;
  }

  private static boolean containsAll(ArrayList<Point2D.Double> hull, ArrayList<Point2D.Double> set) {
    Path2D.Double ring = new Path2D.Double();
    ring.moveTo(hull.get(0).x, hull.get(0).y);
    for (Point2D.Double p : hull) {
      ring.lineTo(p.x, p.y);
    }
    ring.closePath();
    for (Point2D.Double p : set) {
      if (!ring.contains(p) && !onRing(hull, p)) {
        return false;
      }
    }
    return true;
  }

  private static boolean onRing(ArrayList<Point2D.Double> hull, Point2D p) {
    for (int i = 0; i < hull.size(); i++) {
      if (Line2D.ptSegDistSq(hull.get(i).x, hull.get(i).y, hull.get((i + 1) % hull.size()).x,
          hull.get((i + 1) % hull.size()).y, p.getX(), p.getY()) < 1e-9) {
        return true;
      }
    }
    return false;
  }
}
