/*
 * Exposes the entries of a bt at column 0 as a Set, routing every query and removal to index-based
 * calls on that object; adding is not supported and throws UnsupportedOperationException.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

final class KeySet implements Set {
    final bt collection;

    KeySet(bt collection) {
        this.collection = collection;
    }

    @Override
    public boolean add(Object object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(Collection elements) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clear() {
        this.collection.a();
    }

    @Override
    public boolean contains(Object object) {
        // e returns an index, and any negative value means the object is absent.
        return this.collection.e(object) >= 0;
    }

    @Override
    public boolean containsAll(Collection elements) {
        return bt.j(this.collection.c(), elements);
    }

    @Override
    public boolean equals(Object object) {
        return bt.k(this, object);
    }

    @Override
    public int hashCode() {
        // Sums element hash codes with null counting as 0, so two equal sets in any order produce
        // the same value, as the Set contract requires.
        int result = 0;
        for (int i = this.collection.d()-1; i >= 0; i--) {
            Object obj = this.collection.b(i, 0);
            result += (obj == null ? 0 : obj.hashCode());
        }
        return result;
    }

    @Override
    public boolean isEmpty() {
        return this.collection.d() == 0;
    }

    @Override
    public Iterator iterator() {
        return new ws(this.collection, 0);
    }

    @Override
    public boolean remove(Object object) {
        // Removal goes through the index found by e, so a missing element leaves the bt untouched
        // and returns false.
        int index = this.collection.e(object);
        if (index >= 0) {
            this.collection.h(index);
            return true;
        }
        return false;
    }

    @Override
    public boolean removeAll(Collection elements) {
        return bt.o(this.collection.c(), elements);
    }

    @Override
    public boolean retainAll(Collection elements) {
        return bt.p(this.collection.c(), elements);
    }

    @Override
    public int size() {
        return this.collection.d();
    }

    @Override
    public Object[] toArray() {
        // The 0 passed here, to b and to ws selects the same column that every other member uses.
        return this.collection.q(0);
    }

    @Override
    public Object[] toArray(Object[] array) {
        return this.collection.r(array, 0);
    }
}
