package unnamed;

import com.mysql.cj.conf.PropertySet;
import com.mysql.cj.exceptions.ExceptionFactory;
import com.mysql.cj.protocol.PacketReceivedTimeHolder;
import com.mysql.cj.protocol.PacketSentTimeHolder;
import com.mysql.cj.protocol.ServerSession;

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
     *            {@link PropertySet} instance
     * @param messageBuilder
     *            {@link ServerSession} instance
     * @param session
     *            {@link PacketSentTimeHolder} instance
     * @param packetReceivedTimeHolder
     *            {@link PacketReceivedTimeHolder} instance
     */
    public final void buildMessage(PropertySet ctx, ServerSession messageBuilder, PacketSentTimeHolder session, PacketReceivedTimeHolder packetReceivedTimeHolder) {
        this.message = ExceptionFactory.createLinkFailureMessageBasedOnHeuristics(ctx, messageBuilder, session, packetReceivedTimeHolder, getCause());
    }
}
