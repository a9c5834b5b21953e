package unnamed;

/**
 * Abstract class for string similarity.
 */
public abstract class StringSimilarity {
    /**
     * Return a similarity score for this comparison method.
     *
     * @param s1 the first string to match
     * @param s2 the second string to match
     * @return the similarity score of the strings
     */
    public abstract float similarity(String s1, String s2);

}
