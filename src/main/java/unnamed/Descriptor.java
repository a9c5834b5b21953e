package unnamed;

/**
 * Base class for objects that describe themselves as text.
 */
public abstract class Descriptor {

    /**
     * Subclasses supply the text.
     */
    public abstract String describe();

    private Spec source = null;
}
