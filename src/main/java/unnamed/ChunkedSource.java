/*
 * Reads a chunked HTTP body: m pulls at most the current chunk's remaining bytes through
 * HttpStream and calls readChunkHeader whenever that count reaches zero. A zero-size chunk ends
 * the body, passes trailers to jp.e and calls g(true, null).
 */
package unnamed;

import java.net.ProtocolException;
import java.util.concurrent.TimeUnit;

/**
 * An HTTP body transferred as a series of chunks.
 */
class ChunkedSource extends HttpStream {
    /**
     * Marks that no chunk header has been read yet, so the first header read does not consume a
     * previous chunk's trailing line.
     */
    private static final int NO_CHUNK_YET = -1;
    final SinkOwner connection;
    private long bytesRemaining = NO_CHUNK_YET;
    private boolean hasMoreChunks = true;
    private final np trailers;

    ChunkedSource(SinkOwner url, np source) {
        super(url);
        this.connection=url;
        this.trailers=source;

    }

    private void readChunkHeader()  {
        try {
            if (bytesRemaining != NO_CHUNK_YET) {
                // Read the suffix of the previous chunk.
                connection.c.f();
            }
            try {
                bytesRemaining = connection.c.r();
                String extensions = connection.c.f().trim();
                // A negative size, or extension text such as "x" that does not start with ';',
                // throws ProtocolException.
                if (bytesRemaining < 0 || !extensions.isEmpty() && !extensions.startsWith(";")) {
                    throw new ProtocolException("expected chunk size and optional extensions"
                            + " but was \"" + bytesRemaining + extensions + "\"");
                }
            } catch (NumberFormatException e) {
                throw new ProtocolException(e.getMessage());
            }

            if (bytesRemaining == 0L) {
                hasMoreChunks = false;
                jp.e(connection.a.h(),trailers, connection.n());

                g(true, null);
            }
        } catch (Throwable t)
        {
            throw rethrow(t);
        }
    }

    @Override
    public void close()  {
        if (b) return;


        // Unread chunks remain, so g(false, null) is called unless e40.o finishes within 100
        // milliseconds.
        if (hasMoreChunks && !e40.o(this, 100,
                TimeUnit.MILLISECONDS)) {
            g(false, null);
        }

        b = true;
    }

    @Override public long m(j7 sink, long byteCount)  {
        try {
            if (byteCount < 0) {
                i7.a("byteCount < 0: ", byteCount);
                return 0;
            }
            if (b) {
                Assertions.a("closed");
                return 0;
            }
            if (!hasMoreChunks) return -1;
            // Zero means the previous chunk is used up; NO_CHUNK_YET means no chunk has been read
            // yet.
            if (bytesRemaining == 0L || bytesRemaining == NO_CHUNK_YET) {
                readChunkHeader();
                if (!hasMoreChunks) {
                    return -1;
                }
            }

            // Clamping to bytesRemaining keeps one read from crossing a chunk boundary: with 5
            // bytes left and byteCount 8192, at most 5 are read.
            long read = super.m(sink, Math.min(byteCount, bytesRemaining));
            // The stream ended inside a chunk, so g(false, e) runs before the exception is thrown.
            if (read == -1) {
                ProtocolException e = new ProtocolException("unexpected end of stream");
                g(false, e);
                throw e;
            }
            bytesRemaining -= read;

            return read;
        } catch (Throwable t)
        {
            throw rethrow(t);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
