package unnamed;

/**
 * Abstract subtype of AbstractSourceBase that adds no members.
 */
public abstract class AbstractSession extends AbstractSourceBase {
}
