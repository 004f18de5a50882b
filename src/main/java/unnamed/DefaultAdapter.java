/*
 * Adds no members of its own, so it behaves as AdapterBase with a default constructor.
 */
package unnamed;

class DefaultAdapter extends AdapterBase {
}
