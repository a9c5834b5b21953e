package unnamed;

/**
 * Unchecked, so callers need neither declare nor catch it.
 */
public class AppError extends Error {

    /*
     * Constructors
     */
    /**
     * Uses {@link Throwable#Throwable()}.
     */
    public AppError() {
        super();
    }

}
