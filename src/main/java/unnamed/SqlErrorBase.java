package unnamed;

public class SqlErrorBase extends CjException {

    private static final long serialVersionUID = 344035358493554245L;

    public SqlErrorBase() {
        super();
    }

    public SqlErrorBase(String message) {
        super(message);
    }

    public SqlErrorBase(Throwable cause) {
        super(cause);
    }

    /**
     * Build the message for the {@link SqlErrorBase} being created.
     *
     * @param ctx
     *            {@link ConverterContext} instance
     * @param messageBuilder
     *            {@link MessageBuilder} instance
     * @param session
     *            {@link Session} instance
     * @param serverFetchBufferMap
     *            {@link ServerFetchBufferMap} instance
     */
    public final void buildMessage(ConverterContext ctx, MessageBuilder messageBuilder, Session session, ServerFetchBufferMap serverFetchBufferMap) {
        this.message = ErrorMessageFactory.createMessage(ctx, messageBuilder, session, serverFetchBufferMap, getCause());
    }
}
