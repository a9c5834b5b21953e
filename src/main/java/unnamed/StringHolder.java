package unnamed;

/**
 * A country's two-letter code as the geocoder keeps it per country name.
 */
final class StringHolder {
	String text;
}
