/*
 * Throws FragmentException with expected and actual appended without a separator.
 */
package unnamed;

public final class FragmentGuard {

    public static void fail(Object expected, Object actual) {
        throw new FragmentException("Fragment " + expected + actual);
    }
}
