/*
 * Presents the payload of one header block spread over CONTINUATION frames as a single stream: m
 * reads from the current frame until remaining hits zero, then skips padding and, unless flag 4 is
 * set, reads the next frame header.
 */
package unnamed;

import java.util.logging.Level;

/** Reads a continuation header block and its associated frame continuation frames. */
final class ContinuationSource implements p10 {
    private final BufferSource source;

    int length;
    byte flags;
    int streamId;


    int remaining;
    short padding;

    ContinuationSource(BufferSource source) {
        this.source = source;
    }
    private void readContinuationHeader() {
        try {
            int previousStreamId = streamId;

            // length and remaining both start at the frame length that ap.z reads; m counts
            // remaining down.
            length = remaining = ap.z(source);

            byte type = (byte) (source.readByte() & 0xff);
            flags = (byte) (source.readByte() & 0xff);
            if (ap.e.isLoggable(Level.FINE))
                ap.e.fine(eo.b(true, streamId, length, type, flags));

            // The mask clears the top bit, keeping the stream id to 31 bits.
            streamId = (source.readInt() & 0x7fffffff);

            // 9 is the CONTINUATION frame type
            if (type != 9) {
                throw eo.d("%s != TYPE_CONTINUATION", type);
            }
            // Every frame in the block must carry the same stream id as the frame before it.
            if (streamId != previousStreamId) {
                throw eo.d("TYPE_CONTINUATION streamId changed");
            }
        } catch (Throwable t)
        {
            throw rethrow(t);
        }
    }

    @Override
    public o30 b() {
        return source.b();
    }

    @Override
    public void close() {
    }

    @Override
    public long m(j7 sink, long byteCount) {

        // Loops so that a frame of length zero leads straight to the next header; with remaining 0
        // and flag 4 set, -1 ends the block.
        while (remaining == 0) {
            source.skip(padding);
            padding = 0;
            // flag 4 marks the end of the header block
            if ((flags & 4) != 0) return -1;
            readContinuationHeader();
        }

        long read = source.m(sink, Math.min(byteCount, remaining));
        if (read == -1) return -1;
        remaining -= read;
        return read;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
