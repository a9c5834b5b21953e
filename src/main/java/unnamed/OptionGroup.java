package unnamed;

/**
 * Adds nothing to Choice2; it is a separate type for segments.
 */
public interface OptionGroup extends Choice2 {
}
