package unnamed;

/**
 * 
 * Helper that throws an IllegalArgumentException built from a message and a value
 * 
 */
public final class ArgumentErrors {

	public static void fail(String message, Object offendingValue) {
		// The value is appended directly after the message with no separator.
		throw new IllegalArgumentException(
				new StringBuilder(message).append(offendingValue).toString());
	}
}
