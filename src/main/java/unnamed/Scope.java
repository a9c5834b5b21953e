package unnamed;

public final class Scope implements AutoCloseable {

	final Pool resource;

	public Scope(final Pool source) {
		this.resource = source;
	}


	/**
	 * Releases the pool itself, which affects every other holder of that pool.
	 */
	@Override
	public final void close() {
		resource.release();
	}
}
