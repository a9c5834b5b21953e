/*
 * Non-final application exception, the superclass of DuplicateKeyException, with an optional
 * message.
 */
package unnamed;

public class ValidationException extends AppException {

	public ValidationException() {
		super();
	}

	public ValidationException(final String message) {
		super(message);
	}
}
