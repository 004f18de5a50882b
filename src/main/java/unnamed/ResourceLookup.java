/*
 * Declares a single lookup from a path string to a Lookup result.
 */
package unnamed;

public interface ResourceLookup {
    Lookup find(String path);
}
