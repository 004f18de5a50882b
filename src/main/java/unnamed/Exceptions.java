package unnamed;

import java.io.IOException;

public final class Exceptions {
    /**
     * Throws an IOException with the given message without declaring it.
     */
    public static void throwAsIOException(String message) { // throws IOException
        try {
            throw new IOException(message);
        } catch (Throwable t) {
            throw sneakyRethrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable>RuntimeException sneakyRethrow(final Throwable ex) throws T {
        throw (T) ex;
    }
}
