/*
 * Integer constants one to five; values() returns a fresh copy of the table, so callers cannot
 * change it.
 */
package unnamed;

public final class IntEnumFive {
    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int THREE = 3;
    public static final int FOUR = 4;
    private static int FIVE = 5;
    
    private static final int[] VALUES =
    { ONE, TWO, THREE, FOUR, FIVE };
    
    public static int[] values() {
        return VALUES.clone();
    }
}
