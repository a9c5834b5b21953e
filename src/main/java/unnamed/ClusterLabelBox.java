package unnamed;

/**
 * Plain record of a named count with a position and size.
 */
public final class ClusterLabelBox {
  String name;
  int count;
  int x;
  int y;
  int size;
}
