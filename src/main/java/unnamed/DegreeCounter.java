/*
 * Weigher that counts, per row index, the off-diagonal cells it is given with positive values, and
 * returns each value unchanged.
 */
package unnamed;

final class DegreeCounter implements Weigher
{
  private int[] values;

  DegreeCounter (int[] counts)
  {
    values = counts;
  }

  @Override
  public final double weigh (int x, int y, double z)
  {
    if (x != y && z > 0.0)
      values[x]++;

    return z;
  }
}
