/*
 * Holds two shared static float bounds and no behaviour.
 */
package unnamed;

public final class ScoringBounds {
    public static float lowerBound;
    public static float upperBound;
}
