/*
 * IOException carrying a message plus the file name, offset and numeric error code given to its
 * four-argument constructor; the no-argument form leaves them null or zero.
 */
package unnamed;

import java.io.IOException;

public final class CodedIoException extends IOException {

    private static final long serialVersionUID = 1;

    private String fileName;

    private long offset;

    private int errorCode;

    public CodedIoException() {
        super();
    }

    public CodedIoException(String message, long offset, String fileName, int errorCode) {
        super(message);
        this.offset = offset;
        this.fileName = fileName;
        this.errorCode = errorCode;
    }

}
