package unnamed;

/**
 * Checked, so any method throwing it must declare it.
 */
public class AppException extends Exception {

    /*
     * Constructors
     */
    /**
     * Uses {@link Throwable#Throwable()}.
     */
    public AppException() {
        super();
    }

    /**
     * Initializing
     *
     * @param message the exception message.
     */
    public AppException(String message) {
        super(message);
    }

}
