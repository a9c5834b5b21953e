package unnamed;

/**
 * A point in three dimensions, as read from a Pajek vertex line.
 */
public final class Point3D {
  public final double x;
  public final double y;
  public final double z;

  public Point3D(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }
}
