/*
 * Orders NetworkEdge objects by weight, largest first. Less-than and greater-than are tested in
 * turn, so equal weights fall through to 0.
 */
package unnamed;

import java.util.Comparator;

public final class DescendingWeightComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        NetworkEdge first = (NetworkEdge) o1;
        NetworkEdge last = (NetworkEdge) o2;
        if (first.weight < last.weight) {
            return 1;
        } else if (first.weight > last.weight) {
            return -1;
        } else {
            return 0;
        }
    }

}
