/*
 * Final application exception that forwards an optional message to its superclass.
 */
package unnamed;

public final class InvalidStateException extends AppException {

	public InvalidStateException() {
		super();
	}

	public InvalidStateException(final String message) {
		super(message);
	}
}
