package unnamed;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Writes text to one file (UTF-8, in the working directory unless the name holds a path). Write
 * errors are reported on the console and do not stop the caller.
 */
final class AuHelper {

    private BufferedWriter writer;

    AuHelper(String fileName) {
        try {
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8"));
        } catch (IOException ex) {
            System.err.println("AuHelper: " + ex.getMessage());
        }
    }

    final void write(String text) {
        try {
            if (writer != null) {
                writer.write(text);
            }
        } catch (IOException ex) {
            System.err.println("AuHelper: " + ex.getMessage());
        }
    }

    final void close() {
        try {
            if (writer != null) {
                writer.close();
            }
        } catch (IOException ex) {
            System.err.println("AuHelper: " + ex.getMessage());
        }
    }
}
