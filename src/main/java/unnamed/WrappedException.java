package unnamed;

public final class WrappedException extends kong.unirest.UnirestException {

	/**
	 * Initializes an instance encapsulating the specified {@code Exception}.
	 *
	 * @param cause an {@code Exception}
	 */
	public WrappedException(final Exception cause) {
		// Hands the exception to Wrapper and adds no state of its own.
		super(cause);
	}


}
