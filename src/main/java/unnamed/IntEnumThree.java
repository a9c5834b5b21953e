/*
 * Integer constants one to three; values() returns a fresh copy on each call.
 */
package unnamed;

public final class IntEnumThree {
	public static final int ONE = 1;
	public static final int TWO = 2;
	public static final int THREE = 3;
	private static final int[] VALUES = { ONE, TWO, THREE };

	public static int[] values() {
        return VALUES.clone();
    }

}
