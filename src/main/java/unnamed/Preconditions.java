/*
 * Throws IllegalArgumentException with the value appended straight after the template, so "index "
 * and 3 give "index 3".
 */
package unnamed;

public final class Preconditions {

	public static void throwWithIndex(String errorMessageTemplate, int value) {
		throw new IllegalArgumentException(new StringBuilder(errorMessageTemplate).append(value).toString());
	}

}
