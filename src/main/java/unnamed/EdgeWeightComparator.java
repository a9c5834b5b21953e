/*
 * Orders links by weight from high to low, so weights 5 and 3 put 5 first; a null on either side
 * compares equal.
 */
package unnamed;

import java.io.Serializable;
import java.util.Comparator;

public final class EdgeWeightComparator implements Serializable, Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        CitationLink e1 = (CitationLink) o1;
        CitationLink e2 = (CitationLink) o2;

        if (e1 == null || e2 == null) {
            return 0;
        }

        if (e1.weight < e2.weight) {
            return 1;
        } else if (e1.weight == e2.weight) {
            return 0;
        } else {
            return -1;
        }
    }
}
