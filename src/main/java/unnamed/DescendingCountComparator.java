package unnamed;

import java.util.Comparator;

/**
 * Orders term counts from the highest count to the lowest.
 */
public final class DescendingCountComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        TermCount tc1 = (TermCount) o1;
        TermCount tc2 = (TermCount) o2;
        // Positive when o2 has the larger count, so higher counts sort first.
        return tc2.count - tc1.count;
    }
}
