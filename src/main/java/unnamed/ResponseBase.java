package unnamed;

import java.util.Optional;

/**
 * Base class for responses.
 * <p>
 */
abstract class ResponseBase implements HttpResponse {

    private final String contentType;

    private final int statusCode;

    private final Headers headers;

    private final RecordConfig config;

    private Optional error = Optional.empty();

    protected ResponseBase(final ResponseData data) {
        headers = data.getHeaders();
        // Every response gets Content-Encoding gzip.
        headers.set("Content-Encoding", "gzip");
        statusCode = data.getStatus();
        contentType = data.getContentType();
        config = data.getConfig();
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    protected final void setError(String msg, RuntimeException cause) {
        // Replaces any error recorded earlier.
        error = Optional.of(new NamedException(msg, cause));
    }

}
