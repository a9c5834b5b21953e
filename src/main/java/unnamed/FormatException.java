/*
 * Checked AppException with no message, made by its no-argument constructor.
 */
package unnamed;

public final class FormatException extends AppException {

	public FormatException() {
		super();
	}
}
