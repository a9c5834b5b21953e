/*
 * Orders Burst objects by strength, strongest first; negating Double.compare reverses its
 * ascending order.
 */
package unnamed;

import java.util.Comparator;

final class StrengthComparator implements Comparator {
  @Override
  public final int compare(Object left, Object right) {
    Burst a = (Burst) left;
    Burst b = (Burst) right;
    return -Double.compare(a.strength, b.strength); 
  }
}
