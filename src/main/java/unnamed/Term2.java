/*
 * Holds a name with an integer weight and an integer rank.
 */
package unnamed;

public final class Term2 {
  String name;
  int weight;
  int rank;
}
