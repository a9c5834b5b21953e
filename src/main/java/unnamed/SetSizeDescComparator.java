/*
 * Orders sets by descending size by comparing the second set's size with the first's, so larger
 * sets sort first.
 */
package unnamed;

import java.util.Comparator;
import java.util.Set;

final class SetSizeDescComparator implements Comparator {

  SetSizeDescComparator() {
  }

  @Override
  public final int compare(Object obj1, Object obj2) {
    Set set1 = (Set) obj1;
    return Integer.valueOf(((Set) obj2).size()).compareTo(Integer.valueOf(set1.size()));
  }
}
