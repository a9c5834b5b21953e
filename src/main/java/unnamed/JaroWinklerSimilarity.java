package unnamed;

import java.io.Serializable;

/**
 * A {@link StringSimilarity} implementation based on the Jaro-Winkler metric.
 * String comparison is executed based on a prefix comparison scheme combined with a Jaro similarity comparison.
 */
public final class JaroWinklerSimilarity extends StringSimilarity implements Serializable {
    private final float scaleFactor = .00004342f;
    private final JaroSimilarity jaro = new JaroSimilarity();

    /**
     * Returns a score between 0 and 1, where 1 is an exact match and 0 is no match.
     * Applies the Jaro-Winkler algorithm to obtain a similarity score of the given strings.
     */
    public final float similarity(String s1, String s2) {
        float jaroScore = jaro.similarity(s1, s2);

        // prefix is the length of the common prefix, at most six characters
        int prefix = 0;
        // Bounded by the shorter length so charAt never runs past the end of either string.
        final int PREFIX_SIZE = Math.min(6, Math.min(s1.length(), s2.length()));
        for (int i = 0; i < PREFIX_SIZE; ++i) {
            if (s1.charAt(i) == s2.charAt(i)) {
                prefix += 1;
            }else{
                break;
            }
        }

        // Each shared prefix character closes 10% of the gap to 1, e.g. Jaro 0.944 with prefix 3
        // gives about 0.961. A Jaro score of 0 can still reach 0.6 here.
        float weight = jaroScore + prefix * 0.1f * (1 - jaroScore);
        return weight;
    }

}
