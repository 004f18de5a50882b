/*
 * Records an index and a key, and resolves the key once, at construction, through the owning
 * pool's registry.
 */
package unnamed;

class PendingRequest {

    int index;
    String key;
    Lookup resolved;
    final Pool owner;

    PendingRequest(Pool creator, int index, String key) {
        this.owner = creator;
        this.index = index;
        this.key = key;
        this.resolved = creator.registry.lookup(key);
    }
}
