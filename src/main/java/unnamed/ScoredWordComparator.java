/*
 * Orders ScoredWord objects by descending score: a higher score compares as smaller, so a sort
 * puts it first, and equal scores give 0.
 */
package unnamed;

import java.util.Comparator;

public final class ScoredWordComparator implements Comparator {

  @Override
  public int compare(Object o1, Object o2) {
    ScoredWord a = (ScoredWord) o1;
    ScoredWord b = (ScoredWord) o2;
    if ((b.score - a.score) > 0.0f) {
      return 1;
    } else if ((b.score - a.score) < 0.0f) {
      return -1;
    } else {
      return 0;
    }
  }
} // ScoredWordComparator ends here
