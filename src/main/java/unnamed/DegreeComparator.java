package unnamed;

import java.util.Comparator;

/**
 * Orders JournalNode objects by degree, highest first: degrees 5 and 3 compare as -1, which puts 5
 * ahead.
 */
public final class DegreeComparator implements Comparator {

  @Override
  public final int compare(Object arg0, Object arg1) {
    JournalNode r0 = (JournalNode) arg0;
    JournalNode r1 = (JournalNode) arg1;
    int w0 = r0.degree;
    int w1 = r1.degree;
    if (w0 < w1) {
      return 1;
    } else if (w0 == w1) {
      return 0;
    }
    return -1;
  }
}
