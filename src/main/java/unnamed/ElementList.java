/*
 * Keeps an ordered list of PendingRequest entries created for one Pool, a set of every key ever
 * added, and a reference to the latest entry. find and remove search from the newest end, so among
 * duplicate keys the newer one wins. find and contains also match an entry whose key equals the
 * one owner.resolver maps the given key to, while remove matches only the exact key. Nothing is
 * ever removed from names, so containsName also answers for removed keys.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

class ElementList {
    final Pool owner;
    List elements;
    /**
     * Set by add and, after a removal, reset by remove to the current tail entry.
     */
    private PendingRequest last;
    private Set names;

    ElementList(Pool pool) {
        owner = pool;
        elements = new ArrayList();
        last = null;
        names = new HashSet();
    }

    final void add(String key, int index) {
        // Duplicates are allowed; a later entry with the same key shadows the earlier one in find.
        PendingRequest request = last = new PendingRequest(owner, index, key);
        elements.add(request);
        names.add(key);
    }

    final PendingRequest first() {
        if (elements.isEmpty()) {
            return null;
        }
        return (PendingRequest) elements.get(0);
    }

    /**
     * A null key gives null. Otherwise the newest entry whose key equals key, or equals the key
     * the resolver maps it to, is returned. For example, with entries [a, b] and key "x" resolving
     * to "a", entry a is returned.
     */
    final PendingRequest find(String key) {
        if (key != null) {
            List list = this.elements;
            ListIterator iterator = list.listIterator(list.size());
            Lookup lookup = owner.resolver.lookup(key);
            String resolvedKey;
            if (lookup != null) {
                resolvedKey = lookup.getKey();
            } else {
                resolvedKey = null;
            }
            PendingRequest request;
            do {
                if (!iterator.hasPrevious()) {
                    return null;
                }
                request = (PendingRequest) iterator.previous();
                if (key.equals(request.key)) {
                    return request;
                }
            } while (resolvedKey == null || !resolvedKey.equals(request.key));
            return request;
        }
        return null;
    }

    /**
     * Scanning back from the newest entry, it returns the entry just after the nearest earlier
     * entry whose resolved is null or reports isResolved, whatever the newest entry's state. If
     * there is no such entry, it returns the first entry. So [A resolved, B pending, C] gives B,
     * [A, B resolved, C] gives C, one entry gives that entry, and an empty list gives null.
     */
    final PendingRequest findLastSelectable() {
        boolean empty = isEmpty();
        PendingRequest candidate = null;
        if (!empty) {
            List list = this.elements;
            ListIterator iterator = list.listIterator(list.size());
            PendingRequest previous;
            do {
                previous = candidate;
                if (!iterator.hasPrevious()) {
                    return candidate;
                }
                candidate = (PendingRequest) iterator.previous();
            } while (candidate.resolved != null && !candidate.resolved.isResolved() || previous == null);
            return previous;
        }
        return candidate;
    }

    final PendingRequest getLast() {
        return last;
    }

    final boolean isEmpty() {
        return elements.isEmpty();
    }

    /**
     * Removes only the newest entry whose key equals key exactly, with no resolver lookup. key
     * must not be null, since key.equals is called on it.
     */
    final void remove(String key) {
        List list = this.elements;
        ListIterator iterator = list.listIterator(list.size());
        while (iterator.hasPrevious()) {
            if (key.equals(((PendingRequest) iterator.previous()).key)) {
                iterator.remove();
                break;
            }
        }
        PendingRequest newLast;
        if (this.elements.isEmpty()) {
            newLast = null;
        } else {
            List remaining = this.elements;
            newLast = (PendingRequest) remaining.get(remaining.size() - 1);
        }
        last = newLast;
    }

    /**
     * Only current entries are checked, so keys that were removed do not count.
     */
    final boolean containsAny(Set keys) {
        for (PendingRequest request : (List<PendingRequest>) elements) {
            if (keys.contains(request.key)) {
                return true;
            }
        }
        return false;
    }

    final boolean containsName(String name) {
        return names.contains(name);
    }

    /**
     * Uses find, so a match through the resolver's key also counts.
     */
    final boolean contains(String key) {
        return find(key) != null;
    }
}
