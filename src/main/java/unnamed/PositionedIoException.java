/*
 * IOException holding a message plus an offset and a reason string; the no-argument constructor
 * leaves offset at zero and reason null.
 */
package unnamed;

import java.io.IOException;

public final class PositionedIoException extends IOException {

    private static final long serialVersionUID = 1;

    private String reason;

    private long offset;

    public PositionedIoException() {
        super();
    }

    public PositionedIoException(String message, long offset, String reason) {
        super(message);
        this.offset = offset;
        this.reason = reason;
    }

}
