/*
 * AutoCloseable wrapper around a Unirest Config, so try-with-resources shuts it down with
 * shutDown(true).
 */
package unnamed;

public final class Scope implements AutoCloseable {

	final kong.unirest.Config resource;

	public Scope(final kong.unirest.Config source) {
		this.resource = source;
	}


	@Override
	public final void close() {
		resource.shutDown(true);
	}
}
