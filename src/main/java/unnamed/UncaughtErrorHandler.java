package unnamed;

/**
 * 
 * A general error handler for errors that are not caught as exceptions.
 * 
 */
public final class UncaughtErrorHandler implements
        Thread.UncaughtExceptionHandler {

    /**
     * Reports the error message with the service host masked; the stack
     * trace is printed only when debug logging is on.
     * 
     * @see java.lang.Thread.UncaughtExceptionHandler#uncaughtException(java.lang.Thread,
     *              java.lang.Throwable)
     */
    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        String msg = e.getMessage();
        // A null message is reported as "Unknown errors". replaceAll treats its first argument as
        // a regular expression, so each dot there matches any character.
        String filteredMessage = msg != null
                ? msg.replaceAll("api-gateway.example",
                        "*.amazonaws.com")
                : "Unknown errors";
        System.err.println("CiteSpace(5434): " + filteredMessage);
        if (AppSettings.debugLogging) {
            e.printStackTrace();
        }
    }

}
