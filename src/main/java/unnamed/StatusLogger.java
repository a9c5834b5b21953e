package unnamed;

/**
 * Reports the progress of a conversion on the console when no status area is given.
 */
final class StatusLogger {

    final void log(String text) {
        System.err.print(text);
    }
}
