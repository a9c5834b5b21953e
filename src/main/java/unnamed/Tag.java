/*
 * Keyed value whose toString returns the stored value cast to String.
 */
package unnamed;

final class Tag extends Keyed {

	Tag(final String value) {
		super(value);
	}

	@Override
	public final String toString() {
		return (String) value;
	}
}
