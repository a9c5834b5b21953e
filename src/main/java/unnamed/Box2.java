package unnamed;

/**
 * Plain record of a named count with a position and size.
 */
public final class Box2 {
  String name;
  int count;
  int x;
  int y;
  int size;
}
