/*
 * Orders ArticleRecord objects by their scoreTwo field, highest first. Objects of any other type
 * throw ClassCastException at the cast.
 */
package unnamed;

import java.util.Comparator;

public final class DescendingThirdFieldComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        ArticleRecord first = (ArticleRecord) o1;
        ArticleRecord last = (ArticleRecord) o2;
        // A null on either side counts as equal rather than throwing NullPointerException.
        if (first == null || last == null) {
            return 0;
        } else {
            if (first.scoreTwo < last.scoreTwo) {
                return 1;
            } else if (first.scoreTwo == last.scoreTwo) {
                return 0;
            } else {
                return -1;
            }
        }
    }
}
