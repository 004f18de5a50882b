/*
 * Static helpers that decode big-endian numbers from a byte array at an offset, plus a conversion
 * from seconds since the Mac epoch to Java milliseconds.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BigEndianBytes {

    public static long readUnsignedInt(byte[] buf, int offset) {
        // Each byte is masked to 0..255 before shifting, so a negative byte cannot sign-extend
        // into the higher bytes.
        long ret =
                ((((buf[offset] & 0xFF) << 24) |
                        ((buf[offset + 1]) & 0xFF) << 16) |
                        ((buf[offset + 2]) & 0xFF) << 8) |
                        ((buf[offset + 3]) & 0xFF);
        // The int may be negative, and this mask widens it without sign. Bytes 80 00 00 00
        // therefore read as 2147483648, not -2147483648.
        return ret & 0xFFFFFFFFL;
    }

    public static double readDouble(byte[] buf, int offset) {
        // wrap sets the position to offset and the limit to offset+8. It throws
        // IndexOutOfBoundsException when fewer than 8 bytes follow offset.
        ByteBuffer wrapper = ByteBuffer.wrap(buf, offset, 8).order(ByteOrder.BIG_ENDIAN);
        return wrapper.getDouble();
    }

    public static short readShort(byte[] buf, int offset) {
        ByteBuffer wrapper = ByteBuffer.wrap(buf, offset, 2).order(ByteOrder.BIG_ENDIAN);
        return wrapper.getShort();
    }

    public static float readFloat(byte[] buf, int offset) {
        ByteBuffer wrapper = ByteBuffer.wrap(buf, offset, 4).order(ByteOrder.BIG_ENDIAN);
        return wrapper.getFloat();
    }

    /**
     * Subtracting before multiplying means a macTime of 2082844801 gives 1000 ms.
     */
    public static long macTimeToJavaMillis(long macTime) {
        //seconds since 1904-01-01 -> java millis since 1970-01-01
        return (macTime - 2082844800L) * 1000;
    }

}
