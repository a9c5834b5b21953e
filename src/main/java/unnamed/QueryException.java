package unnamed;

/**
 * Exception that carries the {@link LensClient} it refers to
 *
 */
public final class QueryException extends Exception {

    /**
     * Holds the client the failure concerns; this class offers no accessor for it.
     */
    private LensClient context;

    public QueryException(LensClient cons, String message) {
        super(message);
        this.context = cons;
    }

}
