package unnamed;

/**
 * Base class holding a value and its class. All instances compare as equal.
 *
 */
public abstract class Keyed implements Comparable {

	private final String key;

	/**
	 * A name of the key. Defaults to <code>""</code>
	 */
	private final String name = "";

	/**
	 * The value associated with the key.
	 */
	public final Object value;

	/**
	 * The class of the value.
	 */
	public final Class valueType;

	protected Keyed(final Object value) {
		this.key = null;
		this.value = value;
		// value must be non-null, or getClass throws NullPointerException.
		this.valueType = value.getClass();
	}

	@Override
	public int compareTo(final Object o) {

		if (o instanceof Keyed) {
			final String thisKey = this.name;
			final String thatKey = ((Keyed) o).name;
			return thisKey.compareTo(thatKey);
		} else {
			return 0;
		}
	}

}
