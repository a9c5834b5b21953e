/*
 * Picks the strongest burst from a collection by sorting it with StrengthComparator, strongest
 * first, and keeping only the head.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class BurstSelector {
  private static final StrengthComparator strengthOrder = new StrengthComparator();

  // Returns a single-element view holding the strongest burst.
  public static Collection top(Collection bursts) {
    // Empty and one-element collections come back unchanged, so an empty input yields an empty
    // result.
    if (bursts.size() <= 1) {
      return bursts;
    }
    List list;
    if (bursts instanceof List) {
      // A List argument is sorted in place below, so the caller sees its order change; other
      // collections are copied first.
      list = (List) bursts;
    } else {
      java.util.Objects.requireNonNull(bursts);
      if (bursts instanceof Collection) {
        list = new ArrayList(bursts);
      } else {
        Iterator iterator = bursts.iterator();
        List list1;
        list1 = new ArrayList();
        iterator.forEachRemaining(list1::add);
        list = list1;
      }
    }
    Collections.sort(list, strengthOrder);
    return list.subList(0, 1);
  }
}
