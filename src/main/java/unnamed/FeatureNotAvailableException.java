package unnamed;

import com.mysql.cj.Messages;

public final class FeatureNotAvailableException extends SqlErrorBase {

    private static final long serialVersionUID = -4129847384681995107L;

    public FeatureNotAvailableException() {
        super();
    }

    /**
     * Creates the exception and builds its message.
     *
     * @param ctx
     *            {@link ConverterContext} instance
     * @param messageBuilder
     *            {@link MessageBuilder} instance
     * @param session
     *            {@link Session} instance
     * @param cause
     *            {@link RootCauseException} instance
     */
    public FeatureNotAvailableException(ConverterContext ctx, MessageBuilder messageBuilder, Session session, RootCauseException cause) {
        super(cause);
        buildMessage(ctx, messageBuilder, session, null);
    }

    @Override
    public final String getMessage() {
        return Messages.getString("ConnectionFeatureNotAvailableException.0"); //$NON-NLS-1$
    }
}
