/*
 * Concrete final subclass of AbstractSession adding only a serialVersionUID.
 */
package unnamed;

public final class SessionException extends AbstractSession {

    private static final long serialVersionUID = 1;

}
