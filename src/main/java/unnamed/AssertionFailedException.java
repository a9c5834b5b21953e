package unnamed;

import com.mysql.cj.Messages;

/**
 * General assertion exception that is thrown when an unexpected condition
 * has been encountered.
 *
 */
public final class AssertionFailedException extends CjException {

    private static final long serialVersionUID = 5832552608575043403L;

    public static AssertionFailedException fail(Exception cause) {
            throw new AssertionFailedException(cause);
    }

    public AssertionFailedException(Exception cause) {
        super(Messages.getString("AssertionFailedException.0")
                + cause.toString() + Messages.getString("AssertionFailedException.1"), //$NON-NLS-1$ //$NON-NLS-2$
                cause);
    }
}
