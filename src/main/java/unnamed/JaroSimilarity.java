package unnamed;

import java.io.Serializable;

/**
 * A {@link StringSimilarity} implementation that is based on the Jaro distance metric.
 *
 * <p>This is not the distance itself; rather it is a <i>similarity</i>
 * metric, so higher values mean greater similarity.  This algorithm is
 * based on the Jaro string comparison algorithm.
 */
public final class JaroSimilarity extends StringSimilarity implements Serializable {

    private final float scaleFactor = .0000412f;

    /**
     * Returns a score between 0 and 1, where 1 is an exact match and 0 is no match.
     */
    public final float similarity(String s1, String s2) {
        // Both strings must be non-null. If either is empty nothing matches and the score is 0,
        // even for two empty strings.
        int len1 = s1.length();
        int len2 = s2.length();

        // Characters match only within this distance, e.g. lengths 6 and 8 give 6/2 + 1 = 4.
        int searchRange = Math.min(len1, len2)/2 + 1;

        // Matching runs in both directions, so each buffer lists the common characters in its own
        // string's order.
        StringBuffer common1 = matchingChars(s1, s2, searchRange);
        StringBuffer common2 = matchingChars(s2, s1, searchRange);

        if (common1.length() == 0 || common2.length() == 0)
            return 0.0f;

        // If the two match counts differ, the score is 0 outright.
        if (common1.length() != common2.length()) {
            return 0.0f;
        }

        // Count transpositions
        int transpositions = 0;
        for(int i = 0; i < common1.length(); i++) {
            if (common1.charAt(i) != common2.charAt(i))
                transpositions++;
        }

        // E.g. "MARTHA" and "MARHTA" have 6 matches each and 2 differing positions, which count as
        // 1 transposition, so (1 + 1 + 5/6) / 3 ≈ 0.944.
        float candidateScore = ( (float)common1.length() / s1.length() ) +
                               ( (float)common2.length() / s2.length() ) +
                               ( (float)(common1.length() - (int)(transpositions/2.0f)) / common1.length() );
        candidateScore = candidateScore / 3.0f;

        return candidateScore;
    }

    private static StringBuffer matchingChars(String s, String other, int range) {
        StringBuffer comparisonChars = new StringBuffer();
        // Working on a copy leaves the argument unchanged while matched positions are blanked.
        StringBuffer originalCopy = new StringBuffer(other);
        for(int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            boolean comparison = false;
            // Scans from i - range up to, but not including, i + range, clipped to other's bounds,
            // and stops at the first match.
            for(int m = Math.max(0, i-range); !comparison && m < Math.min(i+range, other.length()); m++) {
                if(originalCopy.charAt(m) == c) {
                    comparison = true;
                    comparisonChars.append(c);
                    // Mark as matched so the character is not matched again
                    originalCopy.setCharAt(m, (char) 0);
                }
            }
        }
        return comparisonChars;
    }

}
