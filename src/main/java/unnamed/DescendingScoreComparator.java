/*
 * Orders ScoredLabel objects by score, highest first. There is no null check, so a null element
 * throws NullPointerException.
 */
package unnamed;

import java.util.Comparator;

public final class DescendingScoreComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        ScoredLabel first = (ScoredLabel) o1;
        ScoredLabel last = (ScoredLabel) o2;
        if (first.score < last.score) {
            return 1;
        } else if (first.score == last.score) {
            return 0;
        } else {
            return -1;
        }
    }

}
