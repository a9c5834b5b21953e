/*
 * Response base that copies status, headers, content type and config out of a raw response at
 * construction. An error starts empty until setError wraps a message and a cause.
 */
package unnamed;

import java.util.Optional;

/**
 * Base class for responses.
 * <p>
 */
abstract class ResponseBase implements kong.unirest.HttpResponse {

    private final String contentType;

    private final int statusCode;

    private final kong.unirest.Headers headers;

    private final kong.unirest.Config config;

    private Optional error = Optional.empty();

    protected ResponseBase(final kong.unirest.RawResponse data) {
        headers = data.getHeaders();
        statusCode = data.getStatus();
        contentType = data.getContentType();
        config = data.getConfig();
    }

    @Override
    public int getStatus() {
        return statusCode;
    }

    /**
     * Subclasses call this after the super constructor; each call replaces any previous error.
     */
    protected final void setError(String msg, RuntimeException cause) {
        error = Optional.of(new NamedException(msg, cause));
    }

}
