/*
 * Builds primary or secondary Providers that all share one Scope, created once at class
 * initialization around a new Pool, so every provider uses the same Config.
 */
package unnamed;

public final class SourceFactory {

	private static Scope sharedConnector;

	static {
		sharedConnector = new Scope(new Pool());
	}


	public static Provider createPrimary(final String title) {
		return new Provider(sharedConnector.resource, Mode.PRIMARY, title);
	}


	public static Provider createSecondary(final String title) {
		return new Provider(sharedConnector.resource, Mode.SECONDARY, title);
	}
}
