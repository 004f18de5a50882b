package unnamed;

import java.net.ProtocolException;

/**
 * Writes HTTP requests and reads HTTP responses.
 */
public interface HttpCodec {
    /**
     * Writes the request.
     */
    void writeRequest(HttpRequest request) throws StreamException;

    /**
     * Returns a sink to which the request body is written.
     */
    Sink createRequestBody(HttpRequest e, long contentLength);

    /**
     * Flushes the request.
     */
    void flushRequest();

    /**
     * Finishes the request.
     */
    void finishRequest();

    /**
     * Reads the response headers.
     */
    ResponseBuilder readResponseHeaders(boolean ignoreResponse) throws ProtocolException, ProtocolError;

    /**
     * Returns the body of the given response.
     */
    TimedValue openResponseBody(HttpResponse2 response);

    /**
     * Cancels the exchange.
     */
    void cancel();
}
