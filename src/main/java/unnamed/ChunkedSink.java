/*
 * Frames a request body in HTTP chunked transfer encoding onto the owner's output, giving callers
 * a ForwardingTimeout over that output's timeout. After close, further writes fail and the owner
 * takes back the timeout and its state field.
 */
package unnamed;

/**
 * Writes an HTTP body as alternating chunk sizes and chunk bodies.
 */
final class ChunkedSink implements RequestBody {
    final SinkOwner owner;
    private final ForwardingTimeout sink;
    private boolean closed;

    ChunkedSink(SinkOwner owner) {
        this.owner = owner;
        this.sink = new ForwardingTimeout(owner.output.timeout());
    }

    @Override public Timeout getSink() {
        return sink;
    }

    /**
     * A 26-byte write goes out as its size via writeHexLong, CRLF, the 26 bytes, CRLF. Zero-byte
     * writes are skipped because a zero-length chunk would end the body.
     */
    @Override public void writeChunk(Buffer source, long byteCount) {
        if (closed) {
            Assertions.fail("closed");
            return;
        }
        if (byteCount == 0) return;

        owner.output.writeHexLong(byteCount);
        owner.output.writeText("\r\n");
        owner.output.write(source, byteCount);
        owner.output.writeText("\r\n");
    }

    /**
     * Repeat calls do nothing, so the terminator is written only once.
     */
    @Override public synchronized void close() {
        if (closed) return;
        closed = true;
        // Zero-length chunk terminates the body.
        owner.output.writeText("0\r\n\r\n");
        owner.detachTimeout(sink);
        owner.state = 3;
    }

    @Override public synchronized void flush()  {
        if (closed) return;
        owner.output.flush();
    }

}
