/*
 * Holds one lookup outcome; found stays false until coordinates match.
 */
package unnamed;

public final class GeoResult{
	boolean found;
	float latitude;
	float longitude;

	public GeoResult(){
		found = false;
		latitude = 0.0F;
		longitude = 0.0F;
	}
}
