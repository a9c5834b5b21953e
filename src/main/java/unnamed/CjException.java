/*
 * A runtime exception that also carries an SQL state, a vendor code and a retryable flag, with a
 * message that can be replaced or extended after construction.
 */
package unnamed;

public class CjException extends RuntimeException {

    private static final long serialVersionUID = -8618536991444733607L;

    /**
     * When set, this replaces the message given to the constructor.
     */
    protected String message;

    public CjException() {

    }

    public CjException(String message) {
        super(message);
    }

    public CjException(Throwable cause) {
        super(cause);
    }

    public CjException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    public String getMessage() {
        if (this.message != null) {
            return this.message;
        }
        return super.getMessage();
    }

    public final void appendMessage(String toBeAppended) {
        // Calls build on each other: "a" followed by appending "b" and then "c" gives "abc".
        this.message = getMessage() + toBeAppended;
    }

    public String sqlState = "";

    public int vendorCode = 0;

    public boolean retryable = false;
}
