/*
 * Throws an IllegalArgumentException whose message joins prefix, number and value; for example,
 * fail("index ", 3, "!") gives "index 3!".
 */
package unnamed;

public final class Failures {

    public static void fail(String prefix, int num, Object value) {
        String errorMessage = new StringBuilder(prefix).append(num).append(value).toString();
        throw new IllegalArgumentException(errorMessage);
    }
}
