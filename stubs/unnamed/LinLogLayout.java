package unnamed;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Stand-in for the outside LinLog layout library, which no registry serves. Own code, holding
 * only what LinLogLayoutAdaptor calls. It places nodes by the edge-repulsion LinLog energy:
 * each edge pulls its ends together with its weight times their distance, each pair of nodes
 * pushes apart with the product of their degrees times the log of their distance, and a weak
 * pull keeps parts near the centre. Each round moves every node along its net force to the
 * lowest energy among a few step lengths. Positions are {x, y, z} arrays with z left at 0.
 */
public class LinLogLayout implements Runnable {
  /** Node to position; the start positions are set by the caller before prepare(). */
  public Map positions;

  private final ArrayList nodes;
  private final ArrayList edges;
  private final int rounds = 100;
  private double repulsion;
  private double gravity;
  private GraphNode[] index;
  private ArrayList[] adjacent;

  public LinLogLayout(ArrayList nodes, ArrayList edges) {
    this.nodes = nodes;
    this.edges = edges;
  }

  /**
   * Keys the positions by node identity: GraphNode equality is that of its bounds, so new
   * nodes collide in a hash map and share one start; those get a random start of their own.
   */
  public void prepare() {
    Map start = positions;
    positions = new IdentityHashMap();
    IdentityHashMap used = new IdentityHashMap();
    index = (GraphNode[]) nodes.toArray(new GraphNode[0]);
    IdentityHashMap slot = new IdentityHashMap();
    adjacent = new ArrayList[index.length];
    double degrees = 0;
    double weights = 0;
    for (int i = 0; i < index.length; i++) {
      double[] p = start == null ? null : (double[]) start.get(index[i]);
      if (p == null || used.put(p, p) != null) {
        p = new double[] {Math.random() - 0.5, Math.random() - 0.5, 0};
      }
      positions.put(index[i], p.clone());
      slot.put(index[i], i);
      adjacent[i] = new ArrayList();
      degrees += index[i].degree;
    }
    for (Object o : edges) {
      WeightedEdge e = (WeightedEdge) o;
      Integer a = (Integer) slot.get(e.from);
      Integer b = (Integer) slot.get(e.to);
      if (a != null && b != null && a.intValue() != b.intValue()) {
        adjacent[a].add(new double[] {b, e.weight});
        weights += e.weight;
      }
    }
    // Scaled so that attraction and repulsion balance at unit distances.
    repulsion = degrees > 0 ? weights / (degrees * degrees) : 1;
    gravity = repulsion * 0.05;
  }

  @Override
  public void run() {
    if (index == null) {
      prepare();
    }
    int n = index.length;
    for (int round = 0; round < rounds; round++) {
      double cx = 0, cy = 0;
      for (GraphNode v : index) {
        double[] p = (double[]) positions.get(v);
        cx += p[0] / n;
        cy += p[1] / n;
      }
      for (int i = 0; i < n; i++) {
        double[] p = (double[]) positions.get(index[i]);
        double[] f = force(i, p[0], p[1], cx, cy);
        double len = Math.hypot(f[0], f[1]);
        if (len == 0) {
          continue;
        }
        double best = energy(i, p[0], p[1], cx, cy);
        double bestStep = 0;
        for (double step = 0.5; step > 1e-4; step /= 2) {
          double e = energy(i, p[0] + step * f[0] / len, p[1] + step * f[1] / len, cx, cy);
          if (e < best) {
            best = e;
            bestStep = step;
          }
        }
        p[0] += bestStep * f[0] / len;
        p[1] += bestStep * f[1] / len;
      }
    }
  }

  private double energy(int i, double x, double y, double cx, double cy) {
    double e = gravity * index[i].degree * Math.hypot(x - cx, y - cy);
    for (Object o : adjacent[i]) {
      double[] a = (double[]) o;
      double[] q = (double[]) positions.get(index[(int) a[0]]);
      e += a[1] * Math.hypot(x - q[0], y - q[1]);
    }
    for (int j = 0; j < index.length; j++) {
      if (j != i) {
        double[] q = (double[]) positions.get(index[j]);
        e -= repulsion * index[i].degree * index[j].degree * Math.log(Math.max(1e-9, Math.hypot(x - q[0], y - q[1])));
      }
    }
    return e;
  }

  /** The negative gradient of energy(i, ...) at (x, y). */
  private double[] force(int i, double x, double y, double cx, double cy) {
    double[] f = new double[2];
    double d = Math.hypot(cx - x, cy - y);
    if (d > 0) {
      f[0] += gravity * index[i].degree * (cx - x) / d;
      f[1] += gravity * index[i].degree * (cy - y) / d;
    }
    for (Object o : adjacent[i]) {
      double[] a = (double[]) o;
      double[] q = (double[]) positions.get(index[(int) a[0]]);
      d = Math.hypot(q[0] - x, q[1] - y);
      if (d > 0) {
        f[0] += a[1] * (q[0] - x) / d;
        f[1] += a[1] * (q[1] - y) / d;
      }
    }
    for (int j = 0; j < index.length; j++) {
      double[] q = (double[]) positions.get(index[j]);
      d = Math.max(1e-9, (q[0] - x) * (q[0] - x) + (q[1] - y) * (q[1] - y));
      if (j != i) {
        f[0] -= repulsion * index[i].degree * index[j].degree * (q[0] - x) / d;
        f[1] -= repulsion * index[i].degree * index[j].degree * (q[1] - y) / d;
      }
    }
    return f;
  }
}
