/*
 * Weigher that leaves each weight unchanged and counts, per from node, every visited pair whose to
 * is greater than from, zero weights included.
 */
package unnamed;

final class BackwardEdgeCounter
    implements Weigher
{
  private int[] counts;
  BackwardEdgeCounter(int[] counts)
  {
    this.counts = counts;
  }

  @Override
  public final double weigh(int from, int to, double weight)
  {
    if (to <= from)
      return weight;
    counts[from]++;
    return weight;
  }
}
