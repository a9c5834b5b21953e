/*
 * Final validation exception, created with or without a message passed upward.
 */
package unnamed;

public final class DuplicateKeyException extends ValidationException {

	public DuplicateKeyException() {
		super();
	}

	public DuplicateKeyException(final String s) {
		super(s);
	}
}
