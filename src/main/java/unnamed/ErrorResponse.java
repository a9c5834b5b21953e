/*
 * Error response that records a message and a cause through setError after the base class has
 * captured status and headers; its body is always null.
 */
package unnamed;

/**
 * <p>
 * Response indicating an error condition.</p>
 * 
 * 
 */
public final class ErrorResponse extends ResponseBase {

    private final Object body = null;

    public ErrorResponse(RequestData request, String error, RuntimeException cause) {
        this(request);
        setError(error, cause);
    }

    private ErrorResponse(RequestData request) {
        super(request);
    }

    @Override
    public final Object getBody() {
        return body;
    }

   
}
