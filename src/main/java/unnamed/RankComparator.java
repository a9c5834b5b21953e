/*
 * Orders JournalNode objects by rank, larger values first; equal ranks compare as 0, so a stable
 * sort keeps their order.
 */
package unnamed;

import java.util.Comparator;

public final class RankComparator implements Comparator {

  @Override
  public final int compare(Object arg0, Object arg1) {
    JournalNode r0 = (JournalNode) arg0;
    JournalNode r1 = (JournalNode) arg1;
    int w0 = r0.rank;
    int w1 = r1.rank;
    if (w0 < w1) {
      return 1;
    } else if (w0 == w1) {
      return 0;
    }
    return -1;
  }
}
