/*
 * Handles uncaught exceptions by printing one fixed line to standard error, ignoring the thread
 * and throwable.
 */
package unnamed;

public final class ProcessTerminatedHandler implements Thread.UncaughtExceptionHandler {
    public final void uncaughtException(final Thread thread, final Throwable throwable) {
        System.err.println("Process is terminated!");
    }

    public ProcessTerminatedHandler() {
    }
}
