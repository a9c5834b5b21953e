package unnamed;

import java.util.stream.Stream;

/**
 * Supplies a stream of objects.
 */
public interface Streamable {

	/**
	 * A stream of objects. Default is to return an empty stream.
	 * 
	 * @return a stream of objects
	 */
	default Stream stream() {
		// Implementations with content override this.
		return Stream.empty();
	}
}
