package unnamed;

/**
 * An element that provides a descriptor.
 */
public interface Describable extends Element {

	/**
	 * Descriptor for this element.
	 */
	Descriptor getDescriptor();

}
