/*
 * Reads text one line at a time from a BufferedReader. It uses the reader's own line splitting,
 * or, when newlineOnly is set, splits only at '\n'. IOExceptions from the reader escape readLine
 * unchecked and unwrapped.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;

public final class LineReader  {

    private final BufferedReader reader;

    /**
     * When true, '\r' is kept as ordinary text, so "ab\r\n" reads as "ab\r" instead of "ab".
     */
    private final boolean newlineOnly;

/*
+--------------------------------------------------+
| Constructor                                      |
+--------------------------------------------------+
 */

    public LineReader(BufferedReader reader, boolean newlineOnly) {
        this.reader = reader;
        this.newlineOnly = newlineOnly;
    }

/*
+--------------------------------------------------+
| Core                                             |
+--------------------------------------------------+
 */

    public final String readLine() {
        try {
            if (newlineOnly)
                return readLineRaw();
            else
                return reader.readLine();
        }
        catch (IOException e) {
            // sneakyThrow never returns; the throw keyword only satisfies Java's rule that this
            // path must end in a return or a throw.
            throw sneakyThrow(e);
        }
    }

/*
+--------------------------------------------------+
| Implementation                                   |
+--------------------------------------------------+
 */

    private String readLineRaw() throws IOException {
        // Appends one char at a time until '\n' or the end of the stream; the '\n' is consumed but
        // not stored, and a last line without '\n' is still returned.
        StringBuilder builder = new StringBuilder(1024);
        int read = reader.read();
        while (read >= 0 && read != '\n') {
            builder.append((char)read);
            read = reader.read();
        }
        // Only the end of the stream with nothing read returns null; an empty line returns "".
        return (read < 0 && builder.length() == 0) ? null : builder.toString();
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
