/*
 * Throws IllegalStateException whose message is the prefix followed by the value's text.
 */
package unnamed;

public final class Preconditions3 {
	public static void fail(String prefix, Object value) {
		throw new IllegalStateException(new StringBuilder(prefix).append(value).toString());
	}
}
