package unnamed;

import com.mysql.cj.Messages;
import com.mysql.cj.conf.PropertySet;
import com.mysql.cj.protocol.PacketSentTimeHolder;
import com.mysql.cj.protocol.ServerSession;

public final class FeatureNotAvailableException extends SqlErrorBase {

    private static final long serialVersionUID = -4129847384681995107L;

    public FeatureNotAvailableException() {
        super();
    }

    /**
     * Creates the exception and builds its message.
     *
     * @param ctx
     *            {@link PropertySet} instance
     * @param messageBuilder
     *            {@link ServerSession} instance
     * @param session
     *            {@link PacketSentTimeHolder} instance
     * @param cause
     *            {@link Exception} instance
     */
    public FeatureNotAvailableException(PropertySet ctx, ServerSession messageBuilder, PacketSentTimeHolder session, Exception cause) {
        super(cause);
        buildMessage(ctx, messageBuilder, session, null);
    }

    @Override
    public final String getMessage() {
        return Messages.getString("ConnectionFeatureNotAvailableException.0"); //$NON-NLS-1$
    }
}
