/*
 * Maps int keys to objects using two parallel arrays kept sorted by key, so each lookup is a
 * binary search over the first size slots. Removal only marks a value with the DELETED sentinel
 * and sets needsCompaction, and compact() squeezes the marked slots out later. size, keyAt,
 * valueAt and indexOfKey compact first, so their indices count only live entries. get and put
 * search the arrays as they are; this works because deleted slots keep their keys, so the order
 * still holds.
 */
package unnamed;

public class SparseArrayCompat<E> implements Cloneable {
    /**
     * Marks removed slots and is compared by identity; being private, it can't be passed in as a
     * caller's value.
     */
    private static final Object DELETED = new Object();
    private boolean needsCompaction = false;
    private int[] keys;
    private Object[] values;
    private int size;

    public SparseArrayCompat() {
        this(10);
    }

    public SparseArrayCompat(int initialCapacity) {
        if (initialCapacity == 0) {
            keys = ArrayUtils.EMPTY_INTS;
            values = ArrayUtils.EMPTY_OBJECTS;
        } else {
            initialCapacity = ArrayUtils.idealIntArraySize(initialCapacity);
            keys = new int[initialCapacity];
            values = new Object[initialCapacity];
        }

        size = 0;
    }

    /**
     * Moves each live entry down to the next free position in key order and nulls the vacated
     * value slots. For example, keys [1,3,4] with 3 deleted become [1,4], and size drops from 3 to
     * 2. Stale keys past the new size remain but are never searched.
     */
    private void compact() {
        int count = size;
        int[] currentKeys = keys;
        Object[] currentValues = values;
        int target = 0;

        for(int source = 0; source < count; ++source) {
            Object value = currentValues[source];
            if (value != DELETED) {
                if (source != target) {
                    currentKeys[target] = currentKeys[source];
                    currentValues[target] = value;
                    currentValues[source] = null;
                }

                ++target;
            }
        }

        needsCompaction = false;
        size = target;
    }

    /**
     * Nulls only the values. The keys keep their old numbers but now lie beyond size, where
     * searches never reach them.
     */
    public void clear() {
        int count = size;
        Object[] currentValues = values;

        for(int i = 0; i < count; ++i) {
            currentValues[i] = null;
        }

        size = 0;
        needsCompaction = false;
    }

    @Override
    public SparseArrayCompat<E> clone() {
        SparseArrayCompat<E> clone = null;

        try {
            clone = (SparseArrayCompat<E>)super.clone();
            clone.keys = (int[])keys.clone();
            clone.values = (Object[])values.clone();
        } catch (CloneNotSupportedException ex) {
            return clone;
        }

        return clone;
    }

    public void delete(int key) {
        this.remove(key);
    }

    public E get(int key) {
        return this.get(key, (E)null);
    }

    public E get(int key, E valueIfKeyNotFound) {
        // A deleted slot still holds its key, so a hit on it counts as a miss and the default is
        // returned.
        int index = ArrayUtils.binarySearch(keys, size, key);
        if (index >= 0) {
            Object value = values[index];
            if (value != DELETED) {
                valueIfKeyNotFound = (E)value;
            }
        }

        return valueIfKeyNotFound;
    }

    public int indexOfKey(int key) {
        if (needsCompaction) {
            compact();
        }

        return ArrayUtils.binarySearch(keys, size, key);
    }

    public int keyAt(int index) {
        if (needsCompaction) {
            compact();
        }

        return keys[index];
    }

    public void put(int key, Object value) {
        // A negative result is the complement of the insertion point, which the ~index below
        // relies on. For keys [2,5,9] and key 7 the result is ~2, so 7 goes in at index 2.
        int index = ArrayUtils.binarySearch(keys, size, key);
        if (index >= 0) {
            values[index] = value;
        } else {
            index = ~index;
            // If the slot at the insertion point is a deleted one, the new key fits there without
            // any shifting, since it still sorts between its neighbours.
            if (index < size) {
                Object[] currentValues = values;
                if (currentValues[index] == DELETED) {
                    keys[index] = key;
                    currentValues[index] = value;
                    return;
                }
            }

            // Compacts only when the arrays are full. The insertion point is then searched again,
            // because compaction moved the entries.
            if (needsCompaction) {
                if (size >= keys.length) {
                    compact();
                    index = ArrayUtils.binarySearch(keys, size, key);
                    index = ~index;
                }
            }

            if (size >= keys.length) {
                // Grows to the helper's ideal size for one more entry and copies both old arrays
                // in full.
                int newCapacity = ArrayUtils.idealIntArraySize(size + 1);
                int[] newKeys = new int[newCapacity];
                Object[] newValues = new Object[newCapacity];
                int[] oldKeys = keys;
                System.arraycopy(oldKeys, 0, newKeys, 0, oldKeys.length);
                Object[] oldValues = values;
                System.arraycopy(oldValues, 0, newValues, 0, oldValues.length);
                keys = newKeys;
                values = newValues;
            }

            int count = size;
            // Shifts keys and values up by one from index to open the slot; inserting at index 2
            // into [2,5,9] moves 9 to index 3.
            if (count - index != 0) {
                int[] currentKeys = keys;
                System.arraycopy(currentKeys, index, currentKeys, index + 1, count - index);
                Object[] currentValues = values;
                System.arraycopy(currentValues, index, currentValues, index + 1, size - index);
            }

            keys[index] = key;
            values[index] = value;
            ++size;
        }
    }

    /**
     * Marks the slot instead of removing it, so no array moves; a missing or already deleted key
     * changes nothing.
     */
    public void remove(int key) {
        int index = ArrayUtils.binarySearch(keys, size, key);
        if (index >= 0) {
            Object value = values[index];
            Object deleted = DELETED;
            if (value != deleted) {
                values[index] = deleted;
                needsCompaction = true;
            }
        }

    }

    public int size() {
        if (needsCompaction) {
            compact();
        }

        return size;
    }

    public E valueAt(int index) {
        if (needsCompaction) {
            compact();
        }

        return (E)values[index];
    }

    @Override
    public String toString() {
        // size() compacts first, so the loop below sees only live entries and keyAt and valueAt
        // have nothing left to compact.
        if (this.size() <= 0) {
            return "{}";
        } else {
            StringBuilder builder = new StringBuilder(size * 28);
            builder.append('{');

            for(int i = 0; i < size; ++i) {
                if (i > 0) {
                    builder.append(", ");
                }

                int key = this.keyAt(i);
                builder.append(key);
                builder.append('=');
                Object value = this.valueAt(i);
                // A map that contains itself prints (this Map) instead of recursing forever.
                if (value != this) {
                    builder.append(value);
                } else {
                    builder.append("(this Map)");
                }
            }

            builder.append('}');
            return builder.toString();
        }
    }
}
