/*
 * Outline that also exposes an array of segments and a path descriptor.
 */
package unnamed;

public interface Polygon2 extends Outline {

	OptionGroup[] getSegments();

	Descriptor getPath();
}
