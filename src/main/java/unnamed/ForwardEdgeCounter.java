/*
 * Weigher that returns weights unchanged and counts, per from node, visited pairs whose to is
 * above from and whose weight is nonzero.
 */
package unnamed;

final class ForwardEdgeCounter
    implements Weigher
{
  private int[] counts;
  ForwardEdgeCounter(int[] counts)
  {
    this.counts = counts;
  }

  @Override
  public final double weigh(int from, int to, double weight)
  {
    if (to > from)
      if (weight != 0)
        counts[from]++;
    return weight;
  }
}
