package unnamed;

public final class NamedException extends kong.unirest.UnirestException {

	private final String name;

	/**
	 * Initializes an instance encapsulating the specified {@code Exception}.
	 *
	 * @param name The label of the {@code Exception}.
	 * @param exception an {@code Exception}
	 */
	public NamedException(final String name, final Exception exception) {
		super(exception);
		// The name is kept only in this class and is not passed to UnirestException.
		this.name = name;
	}

}
