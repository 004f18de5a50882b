/*
 * Supplies a fixed default size of 32, with no state or configuration.
 */
package unnamed;

public class Sizes {
	public static int getDefaultSize() {
		return 32;
	}
}
