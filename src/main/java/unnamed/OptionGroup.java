package unnamed;

/**
 * Adds nothing to KeyChoice; it is a separate type for segments.
 */
public interface OptionGroup extends KeyChoice {
}
