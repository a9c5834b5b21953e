/*
 * Orders parsed references by year and then by localCitationScore, both ascending, treating
 * identical raw lines as equal; a pair involving null compares as equal.
 */
package unnamed;

import java.util.Comparator;

public final class ReferenceComparator implements Comparator {
    public ReferenceComparator() {
    }

    @Override
    public final int compare(final Object lsrp, final Object rsrp) {
        CitedReference l = (CitedReference) lsrp;
        CitedReference r = (CitedReference) rsrp;
        // Years are parsed as integers, so both must hold digits; 1999 sorts before 2001, and
        // within one year a score of 3 sorts before 5.
        if (l != null && r != null) {
            if (l.rawLine.equals(r.rawLine)) return 0;
            int yearL = Integer.parseInt(l.year);
            int yearR = Integer.parseInt(r.year);
            if (yearL > yearR) {
                return +1;
            } else if (yearL == yearR) {
                if (l.localCitationScore > r.localCitationScore) {
                    return +1;
                } else if (l.localCitationScore < r.localCitationScore) {
                    return -1;
                } else {
                    return 0;
                }
            }
            return -1;
        }
        return 0;
    }
}
