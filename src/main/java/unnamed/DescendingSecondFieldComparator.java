/*
 * Orders ArticleRecord objects by their scoreOne field, highest first. Objects of any other type
 * throw ClassCastException at the cast.
 */
package unnamed;

import java.util.Comparator;

public final class DescendingSecondFieldComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        ArticleRecord first = (ArticleRecord) o1;
        ArticleRecord last = (ArticleRecord) o2;
        // A null on either side counts as equal rather than throwing NullPointerException.
        if (first == null || last == null) {
            return 0;
        } else {
            if (first.scoreOne < last.scoreOne) {
                return 1;
            } else if (first.scoreOne == last.scoreOne) {
                return 0;
            } else {
                return -1;
            }
        }
    }
}
